/*
 * Shows express detail entries as name and data pairs, one row per map in the caller's list,
 * reusing recycled rows through a tagged holder.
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

public class ExpressinformationAdapt extends BaseAdapter {

	/**
	 * Held by reference; each map needs the keys name and data, and a missing key passes null to
	 * setText.
	 */
	private List<Map<String, String>> expressList;
	private Activity mActivity;
	public ExpressinformationAdapt(List<Map<String, String>> expressList, Activity activity){
		this.expressList = expressList;
		this.mActivity = activity;
	}
	
	public int getCount() {
		return expressList.size();
	}

	public Object getItem(int position) {
		return expressList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;
		// Inflation and view lookup happen once per new row. The holder keeps both TextViews, so
		// later binds only set their text.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mActivity).inflate(R.layout.list_expressinfo, null);
			viewHoler = new ViewHoler();
			
			viewHoler.name = (TextView) convertView.findViewById(R.id.item_name);
			viewHoler.data = (TextView) convertView.findViewById(R.id.item_data);
			
			convertView.setTag(viewHoler);
		}else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		
		viewHoler.name.setText(expressList.get(position).get("name"));
		viewHoler.data.setText(expressList.get(position).get("data"));
		
		return convertView;
	}
	
	private class ViewHoler{
		public TextView name;
		public TextView data;
	}

}
