/*
 * Shows the user's check-in history as a paged list that loads more when the user pulls up. The
 * content view is an inflated layout wrapped by BackUIManger, and findViewById is overridden to
 * search that layout. Every request asks for page currentPage + 1. Each successful reply appends
 * its records to mCheckHistroyList, advances currentPage and refreshes Myadapt. A short page or
 * error type 101 turns off further loading.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.StaffCheckBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.BackUIManger;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckHistroyActivity extends BaseActivity implements
		HLNetWorkResponse.onResponseLinstener, XListView.IXListViewListener, View.OnClickListener,
		BaseActivity.IOnClickBack {
	private static final String TAG = "CheckPositionQueryActivity";
	private static final String URI = "http://203.0.113.10/HLWLForAndroid/oaqueryCheckPositionHistroy.action";
	private XListView mCheckHistroyXListView;
	private View mCheckHistroyView;
	private List<StaffCheckBO> mCheckHistroyList;
	private Myadapt mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Count of pages loaded so far; a request asks for the page after it.
	 */
	private int currentPage = 0;

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@SuppressWarnings("deprecation")
	protected void initView() {
		mAdapter = new Myadapt();
		mInflater = LayoutInflater.from(this);
		mCheckHistroyView = mInflater.inflate(R.layout.activity_check_query,
				null);
		mCheckHistroyList = new ArrayList<StaffCheckBO>();
		Button backButton = (Button) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);
		mCheckHistroyXListView = (XListView) findViewById(R.id.result_list);
		// Pull-to-refresh is turned off and only load-more is used; onRefresh does nothing.
		mCheckHistroyXListView.setPullRefreshEnable(false);
		mCheckHistroyXListView.setPullLoadEnable(true);
		mCheckHistroyXListView.setAdapter(mAdapter);
		mCheckHistroyXListView.setXListViewListener(this);
		BackUIManger UImanger = new BackUIManger(this, mCheckHistroyView);
		// setContentView receives the view built by BackUIManger, which wraps mCheckHistroyView.
		setContentView(UImanger.getTransportView());
		TextView headerLeft = (TextView) findViewById(R.id.title_back);
		headerLeft.setOnClickListener(this);
		TextView mTitleTV = (TextView) findViewById(R.id.tv_tittle);
		mTitleTV.setText("签到记录");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A page request is sent each time the activity starts.
		queryCheckHistroy();
	}

	/**
	 * Returns to page 0 with an empty list and detaches the adapter from the XListView.
	 */
	public void reset() {
		currentPage = 0;
		mCheckHistroyList.clear();
		mCheckHistroyXListView.setAdapter(null);
		refreshListView();
	}

	private void queryCheckHistroy() {
		Map<String, String> map = HttpClientUntils.getRequestMap();
		// Example: with currentPage 0 the request asks for page "1".
		map.put("page", (currentPage + 1) + "");
		HLNetWorKRequest request = new HLNetWorKRequest(URI, map, this);
		request.excute();
	}

	@Override
	public void onGetResponse() {
		// Ends the XListView load-more indicator.
		mCheckHistroyXListView.stopLoadMore();
	}

	@Override
	public void onResponseSuccess(ResponseBO response) {
		// currentPage advances only on success, so a failed page is asked for again on the next
		// load-more.
		currentPage++;
		@SuppressWarnings("unchecked")
		List<StaffCheckBO> tempList = (List<StaffCheckBO>) JsonUntils
				.getObjectList(response.getResult(), StaffCheckBO.class);
		mCheckHistroyList.addAll(tempList);
		refreshListView();
		// Fewer than 10 records is taken as the last page. For example, a reply of 7 records
		// disables load-more.
		if (tempList.size() < 10) {
			hidePullLoadMore();
		}
	}

	@Override
	public void onResponseFail() {
		DialogManger.showShortToast(this, "获取数据失败");
	}

	@Override
	public void onResponseError(ResponseBO response) {
		// Error type 101 ends paging with a "no more data" toast. Other error types show nothing.
		if (response.getErrorType() == 101) {
			this.hidePullLoadMore();
			DialogManger.showLongToast(this, "没有更多数据了");
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		queryCheckHistroy();
	}

	public void refreshListView() {
		mAdapter.notifyDataSetChanged();
	}

	public void hidePullLoadMore() {
		mCheckHistroyXListView.setPullLoadEnable(false);
	}

	@Override
	public View findViewById(int id) {
		// Returns null until initView has inflated mCheckHistroyView.
		return mCheckHistroyView == null ? null : (View) mCheckHistroyView
				.findViewById(id);
	}

	class Myadapt extends BaseAdapter {
		/**
		 * Each record's check time is shown twice, as a date in yyyy-MM-dd form and as a time in
		 * HH:mm:ss form.
		 */
		private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		@Override
		public int getCount() {
			return mCheckHistroyList.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public StaffCheckBO getItem(int position) {
			return mCheckHistroyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view. Its four TextViews are
			// cached in a ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.listview_check_item, null);
				holder = new ViewHolder();
				holder.departmentTV = (TextView) convertView
						.findViewById(R.id.item_department);
				holder.addressTV = (TextView) convertView
						.findViewById(R.id.item_detail);
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.item_date);
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.departmentTV.setText(mCheckHistroyList.get(position)
					.getCheckDepartmentName());
			holder.addressTV.setText(mCheckHistroyList.get(position)
					.getAddress());
			holder.dateTv.setText(dateformat.format(mCheckHistroyList
					.get(position).getCheckTime()));
			holder.timeTv.setText(timeFormat.format(mCheckHistroyList
					.get(position).getCheckTime()));
			return convertView;
		}

		/**
		 * Holds the four TextViews of one row so that reused rows do not call findViewById again.
		 */
		private class ViewHolder {
			public TextView departmentTV;
			public TextView addressTV;
			public TextView dateTv;
			public TextView timeTv;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the Button and the TextView fetched for title_back send clicks here, and either one
		// closes the screen.
		case R.id.title_back:
			onBcakClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBcakClick() {
		finish();
	}
}
