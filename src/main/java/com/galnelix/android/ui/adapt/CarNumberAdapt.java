/*
 * Dropdown adapter for plate-number auto-complete that shows each CarInformation's truck number.
 * Its Filter never narrows anything: performFiltering returns the whole cars list and
 * publishResults only redraws. Whatever the caller has put into cars is exactly what the dropdown
 * shows.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galnelix.android.bo.CarInformation;

import java.util.List;

/**
 * 车牌号输入提示。列表由服务器按输入过滤后放入，这里不再过滤。
 */
public class CarNumberAdapt extends BaseAdapter implements Filterable {

	private Activity mActivity;
	private List<CarInformation> cars;
	/**
	 * Created lazily on the first getFilter call and reused afterwards.
	 */
	private Filter mFilter;

	public CarNumberAdapt(Activity activity, List<CarInformation> cars) {
		this.mActivity = activity;
		this.cars = cars;
	}

	public int getCount() {
		return cars.size();
	}

	public Object getItem(int position) {
		return cars.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the dropdown row's own layout
			// params.
			convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		((TextView) convertView).setText(cars.get(position).getTruckNO());
		return convertView;
	}

	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Runs on a worker thread, per the Filter contract; publishResults runs on the
					// UI thread, and both ignore the constraint.
					FilterResults results = new FilterResults();
					results.values = cars;
					results.count = cars.size();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					notifyDataSetChanged();
				}
			};
		}
		return mFilter;
	}
}
