/*
 * Feeds a sticky-header list of delivery tasks and groups the rows by status code 301, 303 or 304.
 * The index of a row's status in sections sets both getHeaderId and the header label, and
 * getPositionForSection maps a section back to its first row. MyDataObserve is registered in the
 * constructor and recounts the tasks per status into taskNumber on every notifyDataSetChanged.
 * getHeaderView reads those counts, so the caller must notify after changing the shared list. Each
 * row shows the task's fields, and status 301 rows with a required arrival time also get a
 * coloured remaining or overdue time.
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
import com.galnelix.android.bo.DriverSendGoodsTaskBO;
import com.galnelix.android.ui.view.sticklistheade.StickyListHeadersAdapter;
import com.galnelix.android.untils.DateUtil;

import java.util.Date;
import java.util.List;

public class DriverSendTaskAdapt extends BaseAdapter implements SectionIndexer,
		StickyListHeadersAdapter {

	private Activity mActivity;
	private List<DriverSendGoodsTaskBO> mData;

	/**
	 * Per-section task counts in the same order as sections. MyDataObserve replaces the whole
	 * array on each data change.
	 */
	private int[] taskNumber;

	/**
	 * Status codes in section order. A code's index is its section number and picks the header
	 * case and the taskNumber slot.
	 */
	private Integer[] sections = { 301, 303, 304 };

	public DriverSendTaskAdapt(Activity context,
			List<DriverSendGoodsTaskBO> data) {
		this.mActivity = context;
		this.mData = data;
		this.registerDataSetObserver(new MyDataObserve());
		// Counts the tasks now, so headers drawn before any data change have their numbers.
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose status maps to the same section share a header id. A status not listed in
		// sections falls back to 0, so it shares the first section's header.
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

		// The count shown comes from taskNumber, which holds the totals from the last
		// notifyDataSetChanged rather than a fresh count of mData.
		switch (getSectionForPosition(position)) {
		case 0:
			viewHodler.headtv.setText("未派送");
			viewHodler.headNumber.setText("" + taskNumber[0]);
			break;
		case 1:
			viewHodler.headtv.setText("已派送");
			viewHodler.headNumber.setText("" + taskNumber[1]);
			break;
		case 2:
			viewHodler.headtv.setText("异常");
			viewHodler.headNumber.setText("" + taskNumber[2]);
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

		viewHolder.number.setText(mData.get(position).getDeliveryNumber());
		viewHolder.company.setText(mData.get(position).getCustomer());
		viewHolder.address.setText(mData.get(position).getDeliveryAddress());
		viewHolder.date.setText(DateUtil.getFitTime(mData.get(position)
				.getArrangCarTime()));

		// The extra line shows only for status 301 rows whose required arrival time is non-null
		// and non-empty. Every other row hides it, which also clears anything left in a recycled
		// view.
		if (mData.get(position).getTaskStuatus() == 301
				&& mData.get(position).getRequireReachTime() != null
				&& mData.get(position).getRequireReachTime().length() > 0) {
			viewHolder.more.setVisibility(View.VISIBLE);
			// Red is set again on every bind because setGapTime may have turned this recycled view
			// black.
			viewHolder.more.setTextColor(mActivity.getResources().getColor(
					R.color.red));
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
		// gap is in minutes. Above 60 the text shows whole hours by integer division and turns
		// black, so 150 gives 2 hours. From 1 to 60 it keeps getView's red and shows minutes.
		if (gap > 0) {
			if (gap > 60) {
				holder.more.setTextColor(mActivity.getResources().getColor(
						R.color.black));
				holder.more.setText("距离要求到达时间大概还有" + (int) (gap / 60) + "小时");
			} else {
				holder.more.setText("距离要求到达时间大概还有" + (int) gap + "分钟");
			}
		} else {
			// Zero and negative gaps use the overdue text with the absolute value, so -90 gives 1
			// hour and 0 gives 0 minutes.
			long temp = Math.abs(gap);
			if (temp > 60)
				holder.more.setText("距离要求到达时间已经超过" + (int) (temp / 60) + "小时");
			else
				holder.more.setText("距离要求到达时间已经超过" + (int) temp + "分钟");
		}
	}

	@Override
	public int getPositionForSection(int index) {

		// Returns the first row whose status equals sections[index], or 0 when nothing matches or
		// the list is empty. An index outside 0 to 2 throws.
		int position = 0;
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getTaskStuatus() == sections[index]) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Linear search over the three codes. A position outside mData throws from mData.get.
		int section = 0;
		for (int i = 0; i < sections.length; i++) {
			if (this.mData.get(position).getTaskStuatus() == this.sections[i]) {
				section = i;
				break;
			}
		}
		return section;
	}

	@Override
	public Object[] getSections() {
		// Returns the sections array itself, so the section objects are the raw status codes, not
		// display labels.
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
	class MyDataObserve extends DataSetObserver {
		@Override
		public void onChanged() {
			// Runs synchronously inside notifyDataSetChanged, including the call in the
			// constructor.
			super.onChanged();

			int unHandled = 0, complete = 0, abnormal = 0;
			// A task whose status is not 301, 303 or 304 is not counted here, although
			// getSectionForPosition still puts it under the first header.
			for (DriverSendGoodsTaskBO task : mData) {
				switch (task.getTaskStuatus()) {
				case 301:
					unHandled++;
					break;
				case 303:
					complete++;
					break;
				case 304:
					abnormal++;
					break;

				default:
					break;
				}
			}

			// A new array in section order, so taskNumber[i] is the count for sections[i].
			taskNumber = new int[] { unHandled, complete, abnormal };
		}
	}

}
