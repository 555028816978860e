/*
 * Shows saved waybill query history as swipeable rows loaded from OrderHistroyDB. The constructor,
 * the remark save and the delete button each call initDate, which asks the database for all
 * records. The OnGetDate callback then replaces histroyList and notifies the list, so no other
 * code here changes the list. Each row has a remark dialog that saves through update, a delete
 * button keyed by waybill number, and a content area that passes the number to WaybillUIManger to
 * query it again.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.WayBillHistroy;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.OrderHistroyDB;
import com.galnelix.android.ui.manger.WaybillUIManger;
import com.galnelix.android.ui.view.SlideMenu;
import com.galnelix.android.untils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpressHistroyAdapt extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until onDBSuccess first fills it.
	 */
	private List<WayBillHistroy> histroyList;	//历史查询列表
	private WaybillUIManger manger;
	private Activity mActivity;
	
	private OrderHistroyDB expressDB;
	
	public ExpressHistroyAdapt(WaybillUIManger manger, Activity activity){
		this.manger = manger;
		this.mActivity = activity;
		histroyList = new ArrayList<WayBillHistroy>();
		expressDB = new OrderHistroyDB();
		initDate();
	}
	
	/**
	 * Reloads the whole list instead of patching one entry, so after an update or delete the rows
	 * mirror what the database returns.
	 */
	private void initDate(){
		expressDB.queryAll(new OnGetDate());
	}
	
	public int getCount() {
		return histroyList.size();
	}

	public Object getItem(int position) {
		return histroyList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			
			// The layout's root view is cast to SlideMenu, so that layout must have a SlideMenu at
			// its root; its secondary shadow is switched off.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.listview_queryorder_histroy, null);
			((SlideMenu) convertView).setSecondaryShadowWidth(0);
			((SlideMenu) convertView).setSecondaryShadowDrawable(null);
			viewHolder = new ViewHolder();
			viewHolder.number = (TextView) convertView.findViewById(R.id.express_number);
			viewHolder.date = (TextView) convertView.findViewById(R.id.item_date);
			viewHolder.remarktv = (TextView) convertView.findViewById(R.id.item_remark);
			viewHolder.remarkbtn = (Button) convertView.findViewById(R.id.btn_remark);
			viewHolder.delete = (Button) convertView.findViewById(R.id.btn_delete);
			viewHolder.content = convertView.findViewById(R.id.content);
			
			convertView.setTag(viewHolder);
		} else {
			((SlideMenu) convertView).close(false);
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.number.setText(histroyList.get(position).getWayBillNum());
		viewHolder.remarktv.setText(histroyList.get(position).getDetail());
		viewHolder.date.setText(DateUtil.getFitTime(histroyList.get(position).getLastQueryTime()));
		
		// The listeners below are reattached on every bind, so a recycled row acts on the position
		// it shows now, not the one it was created for.
		final int nowPosition = position;
		viewHolder.remarkbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The item is read when the click happens, from whatever histroyList holds at that
				// moment.
				final WayBillHistroy histroy = histroyList.get(nowPosition);
				View view = LayoutInflater.from(mActivity).inflate(R.layout.mydialog, null);
				final TextView tv = (TextView) view.findViewById(R.id.add_remark);
				// With a null remark the dialog field keeps whatever text the layout gives it.
				if (histroy.getDetail() != null)
					tv.setText(histroy.getDetail());
				final Dialog dialog = new Dialog(mActivity,R.style.alert_dialog);
				dialog.setCancelable(true);
				dialog.setContentView(view);
				dialog.show();
				
				view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						String remark = tv.getText().toString();
						// The remark is first set on the in-memory item, then written to the
						// database, and then the list is reloaded.
						histroy.setDetail(remark);
						expressDB.update(histroy);
						initDate();
						dialog.dismiss();
					}
				});
			}
		});
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Deletion goes by waybill number, and the list is then reloaded from the
				// database.
				expressDB.delete(histroyList.get(nowPosition).getWayBillNum());
				initDate();
			}
		});
		
		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Starts a new query for this row's waybill number through the manager; the
				// adapter's own list is not touched here.
				manger.getQueryExpress(histroyList.get(nowPosition).getWayBillNum(),false);
			}
		});
		return convertView;
	}

	private class ViewHolder{
		public View content;
		public TextView number; //运单号
		public TextView date;	//最后查询时间
		public TextView remarktv;	//备注信息
		public Button remarkbtn; 	//添加备注按钮
		public Button delete;		//删除按钮

	}
	
	private class OnGetDate implements BaseDB.IOnDBResonpse{

		@SuppressWarnings("unchecked")
		public void onDBSuccess(Object obj) {
			histroyList.clear();
			histroyList.addAll((List<WayBillHistroy>)obj);
			ExpressHistroyAdapt.this.notifyDataSetChanged();
		}

		/**
		 * When the database returns nothing, the current rows are left unchanged.
		 */
		public void onDBNull() {
			
		}
		
	}

}
