/*
 * Searches employees by department or name and lists them page by page; tapping a row opens the
 * dialer with that person's number. Each edit that leaves the field non-empty resets page to 1,
 * clears the list and sends a query. Each reply handler remembers the filter and page it was sent
 * with and drops its reply if either has changed, so only the latest query fills the list. A full
 * page of PAGESIZE results turns on pull-to-load-more, whose callback asks for the next page with
 * the same filter. Views are looked up in a layout inflated into mView.
 */
package com.galnelix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OAUser;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.BackUIManger;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;
import com.galnelix.android.untils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 员工查询
 */
public class HLContactActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, BaseActivity.IOnClickBack, View.OnClickListener, IConstValue {

	private XListView mXListView;
	private List<OAUser> mContatctList;
	private EditText filterED;
	private ContactAdapt mAdapt;
	private TextView empty_text;
	private ImageView empty_image,searchImage;
	private View emptyLi;
	private InputMethodManager imm; // 键盘事件管理驱动
	/**
	 * A reply with exactly this many contacts is taken as a full page that may have more behind
	 * it.
	 */
	private static final int PAGESIZE = 19;
	/**
	 * Page number sent with each query; every new search sets it to 1 and every accepted reply
	 * advances it.
	 */
	private int page = 1;
	private View mView;

	@Override
	protected String getTAG() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	protected void initView() {
		
		// Inflated before any lookup because findViewById is overridden to search mView; the
		// content view set at the end is the one BackUIManger returns around it.
		mView=getLayoutInflater().inflate(R.layout.activity_serach, null);
		BackUIManger UImanger=new BackUIManger(this,mView);
		emptyLi = findViewById(R.id.empty_list);
		empty_image = (ImageView) findViewById(R.id.empty_image);
		empty_text = (TextView) findViewById(R.id.empty_list_text);
		mContatctList = new ArrayList<OAUser>();
		filterED = (EditText) findViewById(R.id.search_input);
		filterED.setHint("输入部门或姓名");
		filterED.addTextChangedListener(new FilterWatch());
		filterED.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					imm.showSoftInput(v, 0);
				} else {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		filterED.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Enter only hides the keyboard and consumes the key; other keys return false so
				// the field handles them as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					flag = true;
				}
				return flag;
			}
		});
		mAdapt = new ContactAdapt();
		mXListView = (XListView) findViewById(R.id.listview);
		mXListView.setDivider(getResources().getDrawable(R.color.gray));
		mXListView.setDividerHeight(1);
		mXListView.setAdapter(mAdapt);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		ImageView headerLeft = (ImageView) findViewById(R.id.search_back);
		headerLeft.setOnClickListener(this);
		setContentView(UImanger.getTransportView());
		
	}

	public void resetList() {
		mContatctList.clear();
		mAdapt.notifyDataSetChanged();
		emptyLi.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求联系人信息
	 * 
	 * @param filter
	 *            过滤条件
	 */
	public void requestQuery(String filter) {
		Map<String, String> map = HttpClientUntils.getRequestMap();
		map.put("filter", filter);
		map.put("page", page + "");
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/oaqueryContact.action",
				map, new OnQueryContactResonpse());
		request.excute();

	}

	/**
	 * 联系人适配器
	 */
	class ContactAdapt extends BaseAdapter {
		LayoutInflater mInflater;

		public ContactAdapt() {
			mInflater = LayoutInflater.from(HLContactActivity.this);
		}

		@Override
		public int getCount() {
			return mContatctList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_contact_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.department = (TextView) convertView
						.findViewById(R.id.department);
				holder.job = (TextView) convertView.findViewById(R.id.userjob);
				holder.phonenumber = (TextView) convertView.findViewById(R.id.phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(mContatctList.get(position).getReallyName());
			holder.job.setText(mContatctList.get(position).getJob());
			holder.department.setText(mContatctList.get(position)
					.getDepartment());
			holder.phonenumber.setText(mContatctList.get(position).getPhoneNum());

			// The avatar follows the phone number's first character: "0..." shows gu, "1..." such
			// as 13800000000 shows yi, and anything else, including an empty number, shows
			// question.
			if (mContatctList.get(position).getPhoneNum().indexOf("0") == 0) {
				holder.image.setImageResource(R.drawable.gu);
			} else if (mContatctList.get(position).getPhoneNum().indexOf("1") == 0) {
				holder.image.setImageResource(R.drawable.yi);
			} else {
				holder.image.setImageResource(R.drawable.question);
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView name, department, job, phonenumber;
			public ImageView image;
		}

	}

	/**
	 * 查询联系人监听
	 */
	class OnQueryContactResonpse implements HLNetWorkResponse.onResponseLinstener {
		// The filter and page this request was sent for: a reply to an older query is dropped.
		private final String sentFilter = filterED.getText().toString();
		private final int sentPage = page;

		@Override
		public void onGetResponse() {
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			if (!sentFilter.equals(filterED.getText().toString()) || sentPage != page) {
				return;
			}
			// page advances after every current success, so the next onLoadMore asks for the
			// following page.
			page += 1;
			emptyLi.setVisibility(View.GONE);
			List<OAUser> mList = JsonUntils.getObjectList(response.getResult(),
					OAUser.class);
			
			// For example, a reply of 19 contacts enables load-more, while 12 disables it as the
			// last page.
			if (mList.size() != PAGESIZE) {
				mXListView.setPullLoadEnable(false);
			} else {
				mXListView.setPullLoadEnable(true);
			}
			mContatctList.addAll(mList);
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
			switch (response.getErrorType()) {
			// Only error type 101 changes the screen: the empty view gets the sad image and the
			// no-match text and load-more is switched off; other types are ignored.
			case 101:
				empty_image.setImageResource(R.drawable.sad2);
				empty_text.setText("没有查到对应人员");
				mXListView.setPullLoadEnable(false);
				break;
			default:
				break;
			}
		}

	}

	class FilterWatch implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// When Utils.isNull reports the text as empty, no query is sent and the current
			// results stay on screen.
			if (!Utils.isNull(filterED.getText().toString())) {
				empty_image.setImageResource(R.drawable.smile2);
				empty_text.setText("查询中请稍后");
				page = 1;
				requestQuery(filterED.getText().toString());
				// resetList empties the list and shows the empty view, which now carries the smile
				// image and waiting text set above.
				resetList();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		// The list position is one ahead of the contact index, so position 1 dials the number of
		// mContatctList.get(0).
		Uri uri = Uri.parse("tel:" + mContatctList.get(position-1).getPhoneNum());
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page was already advanced by the last accepted reply, so this asks for the following
		// page of the current filter; stopLoadMore ends the loading state at once, not when the
		// reply arrives.
		requestQuery(filterED.getText().toString());
		mXListView.stopLoadMore();
	}

	@Override
	public View findViewById(int id) {
		// Lookups go to the inflated layout rather than the window, and every lookup returns null
		// while mView is unset.
		return mView == null ? null : mView.findViewById(id);
	}
	@Override
	public void onBcakClick() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_back:
			onBcakClick();
			break;
		}
	}

}
