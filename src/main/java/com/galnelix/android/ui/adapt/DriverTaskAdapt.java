/*
 * Lists pickup or delivery tasks in a plain list, with a status target fixed at construction that
 * decides how each row reads its task. getView casts each element to the task type the target
 * implies and fills in the number, the customer and a relative time from getFitTime. getCount
 * follows the current size of the list the caller passed in.
 */
package com.galnelix.android.ui.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.DriverSendGoodsTaskBO;
import com.galnelix.android.bo.DriverTakeGoodsTaskBO;
import com.galnelix.android.bo.DriverTaskBO;
import com.galnelix.android.untils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 司机派送任务和提货任务适配器
 */
public class DriverTaskAdapt extends BaseAdapter {

	private Context mContext;

	private List<? extends DriverTaskBO> taskList;

	// 目标状态
	private int target = 0;

	/**
	 * getFitTime uses dateFormat for day gaps outside 0 to 7 and timeFormat for a gap of 0.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public DriverTaskAdapt(Context context, List<? extends DriverTaskBO> taskList, int target) {
		this.mContext = context;
		this.taskList = taskList;
		this.target = target;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public DriverTaskBO getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_drivertask, null);

			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.fnumber);
			holder.customer = ((TextView) convertView.findViewById(R.id.cutomer));
			holder.time = ((TextView) convertView.findViewById(R.id.time));

			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder) convertView.getTag());
		}

		// target, not the element's runtime type, picks the cast. 201 to 203 expect
		// DriverTakeGoodsTaskBO and 301 or 303 expect DriverSendGoodsTaskBO, so a mismatched list
		// throws ClassCastException. Any other target leaves the TextViews untouched, so a
		// recycled view keeps its old text.
		switch (target) {
		// 未提货，提货中、已提货
		case 201:
		case 202:
		case 203:
			DriverTakeGoodsTaskBO takeTask = (DriverTakeGoodsTaskBO)taskList.get(position);
			holder.number.setText(takeTask.getNumber());
			holder.customer.setText(takeTask.getCustomer());
			holder.time.setText(getFitTime(takeTask.getSendCarTime()));
			break;
			
		// 未派送、已派送	
		case 301:
		case 303:
			DriverSendGoodsTaskBO sendTask = (DriverSendGoodsTaskBO)taskList.get(position);
			holder.number.setText(sendTask.getDeliveryNumber());
			holder.customer.setText(sendTask.getCustomer());
			holder.time.setText(getFitTime(sendTask.getArrangCarTime()));
			break;
		}

		return convertView;
	}

	public String getFitTime(Date date) {
		// gap is DateUtil.getGapDay of now and date. A gap of 0 shows the time as HH:mm, 1 and 2
		// show fixed words, 3 to 7 show DateUtil.getWeek's text, and anything else, negatives
		// included, shows yyyy-MM-dd.
		int gap = DateUtil.getGapDay(new Date(), date);

		String fitTime;
		switch (gap) {
		case 0:
			fitTime = timeFormat.format(date);
			break;
		case 1:
			fitTime = "昨天";
			break;
		case 2:
			fitTime = "前天";
			break;
		case 3:
			fitTime = DateUtil.getWeek(date);
			break;
		case 4:
			fitTime = DateUtil.getWeek(date);
			break;
		case 5:
			fitTime = DateUtil.getWeek(date);
			break;
		case 6:
			fitTime = DateUtil.getWeek(date);
			break;
		case 7:
			fitTime = DateUtil.getWeek(date);
			break;
		default:
			fitTime = dateFormat.format(date);
			break;
		}
		return fitTime;
	}

	private class ViewHolder {

		public TextView number;
		public TextView customer;
		public TextView time;

	}

}
