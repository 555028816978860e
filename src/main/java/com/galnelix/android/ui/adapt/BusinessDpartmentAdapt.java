/*
 * List adapter that shows each business outlet in a two-line platform row, with the name on top
 * and the address below. It keeps the caller's list by reference, so after changing that list the
 * caller must call notifyDataSetChanged for rows to update.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.android.bo.BusinessDepartment;

import java.util.List;

/**
 * 网点查询结果列表
 */
public class BusinessDpartmentAdapt extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Not copied; getCount and getView read it live.
	 */
	private List<BusinessDepartment> mData;

	public BusinessDpartmentAdapt(Activity activity, List<BusinessDepartment> data) {
		this.mActivity = activity;
		this.mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// Position serves as the id, so ids change whenever items shift.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and then reused; the ViewHolder saves the two findViewById
		// lookups on each reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_2, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(android.R.id.text1);
			viewHolder.address = (TextView) convertView.findViewById(android.R.id.text2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Read by position on every bind, so a reused row always shows the current item, never the
		// one it was built for.
		BusinessDepartment department = mData.get(position);
		viewHolder.name.setText(department.getName());
		viewHolder.address.setText(department.getAddress());
		return convertView;
	}

	private class ViewHolder {
		TextView name;	//网点名
		TextView address;	//地址
	}
}
