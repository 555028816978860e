/*
 * Shows transport records as rows of the list_transport_item layout, with one string map per row.
 * The list is held by reference, so edits the caller makes appear on the next redraw. getView
 * reuses a recycled row and its tagged holder instead of inflating a new one.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.android.R;

import java.util.List;
import java.util.Map;

public class EpressTransportAdapt extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Each map is read by the keys startdep, enddep, startdate, enddate, starttime, endtime,
	 * compelete and type; a missing key passes null to setText.
	 */
	private List<Map<String, String>> dataList;
	
	public EpressTransportAdapt(Activity activity, List<Map<String, String>> dataList){
		this.mActivity = activity;
		this.dataList = dataList;
	}
	
	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever rows are inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Only a new row is inflated and searched for its eight TextViews; the holder stored as
		// the tag lets recycled rows skip every findViewById lookup.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_transport_item, null);
			
			viewHolder.startDep = (TextView) convertView.findViewById(R.id.startdepartment);
			viewHolder.endDep = (TextView) convertView.findViewById(R.id.enddepartment);
			viewHolder.startDate = (TextView) convertView.findViewById(R.id.startdate);
			viewHolder.endDate = (TextView) convertView.findViewById(R.id.enddate);
			viewHolder.startTime = (TextView) convertView.findViewById(R.id.starttime);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.endtime);
			viewHolder.iscompelete = (TextView) convertView.findViewById(R.id.trans_compelete);
			viewHolder.transtype = (TextView) convertView.findViewById(R.id.trans_type);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// All eight fields are rewritten on each bind, because a recycled row still shows the
		// values of the record it last displayed.
		viewHolder.startDep.setText(dataList.get(position).get("startdep"));
		viewHolder.endDep.setText(dataList.get(position).get("enddep"));
		viewHolder.startDate.setText(dataList.get(position).get("startdate"));
		viewHolder.endDate.setText(dataList.get(position).get("enddate"));
		viewHolder.startTime.setText(dataList.get(position).get("starttime"));
		viewHolder.endTime.setText(dataList.get(position).get("endtime"));
		viewHolder.iscompelete.setText(dataList.get(position).get("compelete"));
		viewHolder.transtype.setText(dataList.get(position).get("type"));
		
		return convertView;
	}

	private class ViewHolder{
		TextView startDep; //始发网点
		TextView endDep;	//终点网点
		TextView startDate; //始发日期
		TextView endDate;	//终点日期
		TextView startTime; //始发时间
		TextView endTime;	//终点时间
		TextView iscompelete;	//是否完成
		TextView transtype;		//运输类型
	}
}
