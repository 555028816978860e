/*
 * Feeds a sticky-header list of pickup tasks and groups the rows by status code 201, 202, 203 or
 * 204. getHeaderId and getHeaderView both use the section index that getSectionForPosition finds
 * for a row's status, and getPositionForSection maps a section back to its first matching row.
 * MyDataListener is registered in the constructor and recounts the tasks per status into
 * taskNumber whenever notifyDataSetChanged runs. The header numbers read that array, so any change
 * to the list must be followed by a notify. Each row shows the task's fields, and status 201 rows
 * that have a required arrival time also show a remaining or overdue time.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.DriverTakeGoodsTaskBO;
import com.galnelix.android.ui.view.sticklistheade.StickyListHeadersAdapter;
import com.galnelix.android.untils.DateUtil;

import java.util.Date;
import java.util.List;

public class DriverTakeTaskAdapt extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {

	private Activity mActivity;
	private List<DriverTakeGoodsTaskBO> mData;

	/**
	 * Status codes in section order. Index i selects header case i and the slot taskNumber[i].
	 */
	private Integer[] sections = { 201, 202, 203, 204 };
	
	/**
	 * Counted by MyDataListener, first in the constructor and then on every data change.
	 */
	private int [] taskNumber;

	public DriverTakeTaskAdapt(Activity context,
			List<DriverTakeGoodsTaskBO> data) {
		this.mActivity = context;
		this.mData = data;
		this.registerDataSetObserver(new MyDataListener());
		// Counts the tasks now, so headers drawn before any data change have their numbers.
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose status maps to the same section share a header id. Unknown statuses fall back
		// to 0 and share the first section's header.
		return getSectionForPosition(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder viewHodler;
		if (convertView == null) {
			viewHodler = new HeaderViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.list_drivertask_head, null);

			viewHodler.headtv = (TextView) convertView.findViewById(R.id.head);
			viewHodler.headNumber = (TextView) convertView
					.findViewById(R.id.total);

			convertView.setTag(viewHodler);
		} else {
			viewHodler = (HeaderViewHolder) convertView.getTag();
		}

		// The numbers come from taskNumber as it stood after the last data-change notification;
		// mData is not recounted here.
		switch (getSectionForPosition(position)) {
		case 0:
			viewHodler.headtv.setText("未提货");
			viewHodler.headNumber.setText("" + taskNumber[0]);
			break;
		case 1:
			viewHodler.headtv.setText("正提货");
			viewHodler.headNumber.setText("" + taskNumber[1]);
			break;
		case 2:
			viewHodler.headtv.setText("已提货");
			viewHodler.headNumber.setText("" + taskNumber[2]);
			break;

		case 3:
			viewHodler.headtv.setText("异常");
			viewHodler.headNumber.setText("" + taskNumber[3]);
			break;
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.list_drivertask, null);

			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.company = (TextView) convertView
					.findViewById(R.id.company);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.more = (TextView) convertView
					.findViewById(R.id.more_information);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		DriverTakeGoodsTaskBO task = mData.get(position);

		viewHolder.number.setText(task.getNumber());
		viewHolder.company.setText(task.getCustomer());
		viewHolder.address.setText(task.getTakeGoodAddress());
		viewHolder.date.setText(DateUtil.getFitTime(task.getSendCarTime()));

		// 设置要求到达时间
		if (task.getTaskStatus() == 201
				&& task.getRequireReachTime() != null) {
			// Reached only for status 201 with a non-null required time; no emptiness check is
			// made. Every other row hides the line, which clears anything left in a recycled view.
			viewHolder.more.setVisibility(View.VISIBLE);
			// Red is set again on each bind because setGapTime may have left this recycled view
			// black.
			viewHolder.more.setTextColor(mActivity.getResources().getColor(
					R.color.red_500));
			long gap = DateUtil.getGapMinute(mData.get(position)
					.getRequireReachTime(), new Date());
			setGapTime(viewHolder, gap);
		} else {
			viewHolder.more.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 设置距离时间显示问题
	 * 
	 * @param holder
	 * @param gap
	 */
	private void setGapTime(ViewHolder holder, long gap) {
		// gap is in minutes. Above 60 the text shows whole hours and turns black, so 125 gives 2
		// hours. From 1 to 60 it keeps getView's red and shows minutes.
		if (gap > 0) {
			if (gap > 60) {
				holder.more.setTextColor(mActivity.getResources().getColor(
						R.color.black));
				holder.more.setText("距离要求到达时间大概还有" + (int) (gap / 60) + "小时");
			} else {
				holder.more.setText("距离要求到达时间大概还有" + (int) gap + "分钟");
			}
		} else {
			// Zero and negative gaps use the overdue text with the absolute value, so -61 gives 1
			// hour and -30 gives 30 minutes.
			long temp = Math.abs(gap);
			if (temp > 60)
				holder.more.setText("距离要求到达时间已经超过" + (int) (temp / 60) + "小时");
			else
				holder.more.setText("距离要求到达时间已经超过" + (int) temp + "分钟");
		}
	}

	@Override
	public int getPositionForSection(int index) {

		// Returns at the first row whose status equals sections[index], or 0 if none does. An
		// index outside 0 to 3 throws.
		for (int i = 0; i < mData.size(); i++) {
			DriverTakeGoodsTaskBO take = mData.get(i);
			if (take.getTaskStatus() == sections[index]) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// A position outside mData throws here. An unmatched status yields section 0.
		DriverTakeGoodsTaskBO take = mData.get(position);
		for (int i = 0; i < sections.length; i++) {
			if (take.getTaskStatus() == sections[i])
				return i;
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Returns the status-code array itself as the section objects.
		return sections;
	}

	private class HeaderViewHolder {

		TextView headtv;
		TextView headNumber;

	}

	private class ViewHolder {

		TextView number;
		TextView company;
		TextView address;
		TextView date;
		TextView more;

	}

	/**
	 * 数据变化时统计各状态的任务数量
	 */
	private class MyDataListener extends DataSetObserver {

		@Override
		public void onChanged() {
			// Runs synchronously inside notifyDataSetChanged. Statuses other than 201 to 204 fall
			// through the switch without being counted, though they still appear under the first
			// header.
			super.onChanged();

			int unhandle = 0, doing = 0, complete = 0, abnormal = 0;

			for (DriverTakeGoodsTaskBO task : mData) {
				switch (task.getTaskStatus()) {
				case 201:
					unhandle++;
					break;
				case 202:
					doing++;
					break;
				case 203:
					complete++;
					break;
				case 204:
					abnormal++;
					break;
				}
			}
			// A new array in section order, so taskNumber[i] matches sections[i].
			taskNumber = new int[] { unhandle, doing, complete, abnormal };
		}
	}

}
