/*
 * Turns one pickup or delivery task into label/value rows for a two-column detail list. The
 * constructor runs initValue, which checks the task's runtime type and appends rows in a fixed
 * order through insertValue. The list is not changed after that. getView shows each row's name and
 * value, and getItem returns only the value. A task of neither type gives an empty list.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverTaskDetailAdapt extends BaseAdapter {

	private Context context;
	/**
	 * Each map holds exactly the keys name and value; insertValue writes them and getView and
	 * getItem read them.
	 */
	private List<Map<String, String>> list;
	private DriverTaskBO taskBO;

	public DriverTaskDetailAdapt(Context context, DriverTaskBO bo) {
		this.list = new ArrayList<Map<String, String>>();
		this.context = context;
		this.taskBO = bo;
		initValue();
	}

	private void initValue() {
		if (taskBO instanceof DriverSendGoodsTaskBO) {
			DriverSendGoodsTaskBO task = (DriverSendGoodsTaskBO) taskBO;
			insertValue("派送单号", task.getDeliveryNumber());
			insertValue("客户", task.getCustomer());
			insertValue("联系人", task.getLinkPerson());
			insertValue("联系人电话", task.getLinkPhoneNumber());
			insertValue("要求到达时间", task.getRequireReachTime());
			insertValue("地址", task.getDeliveryAddress());
			// Weight and volume are parsed in one try, so if either fails, both rows fall back to
			// raw text. A null makes parseDouble throw NullPointerException and counts as a
			// failure. Weight 12 with volume abc gives rows 12 and abc, while 12 and 3 give 12.0
			// and 3.0.
			try {
				String weight = "" + Double.parseDouble(task.getWeight());
				String volume = "" + Double.parseDouble(task.getVolume());
				insertValue("重量", weight);
				insertValue("体积", volume);
			} catch (Exception e) {
				insertValue("重量", task.getWeight());
				insertValue("体积", task.getVolume());
			}
			insertValue("件数", task.getPackNumber());
			insertValue("操作人", task.getOperator());
			insertValue("发车时间", DateUtil.getNormalDateFormat().format(
					task.getArrangCarTime()));
			// The status row is always added with an empty value.
			insertValue("状态", "");
			insertValue("异常信息", task.getExceptionInformation());
			insertValue("代收费用", "" + task.getCollectionFee());
			insertValue("到付费用", "" + task.getToPayFee());
		}
		if (taskBO instanceof DriverTakeGoodsTaskBO) {
			DriverTakeGoodsTaskBO task = (DriverTakeGoodsTaskBO) taskBO;
			insertValue("提货单号", task.getNumber());
			insertValue("客户", task.getCustomer());
			insertValue("联系人", task.getLinkPerson());
			insertValue("联系人电话", task.getLinkPhoneNumber());
			// A null required time becomes an empty value and is never passed to the formatter.
			insertValue("要求到达时间", task.getRequireReachTime() == null ? ""
					: DateUtil.getNormalDateFormat().format(
							task.getRequireReachTime()));
			insertValue("地址", task.getTakeGoodAddress());
			// Here weight and volume are handled one at a time. A null drops its row, so this
			// branch can yield fewer rows, and only a NumberFormatException falls back to the raw
			// text.
			if(task.getWeight() != null){
				try {
					insertValue("重量", "" + Double.parseDouble(task.getWeight()));
				} catch (NumberFormatException e) {
					insertValue("重量", task.getWeight());
				}
			}
			if(task.getVolume() != null){
				try {
					insertValue("体积", "" + Double.parseDouble(task.getVolume()));
				} catch (NumberFormatException e) {
					insertValue("体积", task.getVolume());
				}
			}
			insertValue("件数", task.getPackNumber());
			insertValue("操作人", task.getOperator());
			insertValue("发车时间", DateUtil.getNormalDateFormat().format(
					task.getSendCarTime()));
			insertValue("状态", "");
			insertValue("异常信息", task.getExceptionInformation());
		}
	}

	private void insertValue(String name, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("value", value);
		list.add(map);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the value string, not the row map, so the label is not available from getItem.
		return list.get(position).get("value");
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

			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_drivertask_detail, null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.value = (TextView) convertView.findViewById(R.id.value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows bind by position straight from list, so recycled views always get both texts
		// overwritten.
		holder.name.setText(list.get(position).get("name"));
		holder.value.setText(list.get(position).get("value"));

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView value;
	}

}
