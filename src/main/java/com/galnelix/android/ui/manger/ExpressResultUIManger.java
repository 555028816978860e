/*
 * Builds the waybill lookup screen with three tabs: waybill details, transport legs and sign-off
 * information, chosen by from. getView inflates the layout into mView, turns the passed business
 * object into a list of string maps, hands it to an adapter, then initTabs highlights the chosen
 * tab. Detail and sign-off rows use the keys "name" and "data"; transport rows hold one map per
 * leg with start, end and status fields. A null object yields a blank View and no layout.
 */
package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.Waybill;
import com.galnelix.android.bo.WaybillSign;
import com.galnelix.android.bo.WaybillTransport;
import com.galnelix.android.ui.adapt.EpressTransportAdapt;
import com.galnelix.android.ui.adapt.ExpressinformationAdapt;
import com.galnelix.android.untils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressResultUIManger extends MainUIManager {

	public static final int EXPRESS = 1;
	public static final int TRANSPORT = 2;
	public static final int SIGN = 3;

	/**
	 * Host activity; it is cast to View.OnClickListener for the back button and the tabs, so it
	 * must implement it.
	 */
	public Activity mActivity;

	private View mView;
	

	public ExpressResultUIManger(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Delegates with EXPRESS and a null object, so it always returns a blank View.
	 */
	@Override
	public View getView() {

		return getView(EXPRESS);
	}

	@Override
	public View getView(int from) {

		return getView(from,null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int from, Object obj) {

		// Without data no layout is inflated, mView keeps its previous value and only a blank View
		// is returned.
		if (obj == null) {

			return new View(mActivity);

		} else {
			mView  = LayoutInflater.from(mActivity).inflate(R.layout.fragment_expressinfo, null);

			ListView mListView = (ListView) findViewById(R.id.list);

			BaseAdapter mAdapt = null;
			
			Button headBack = (Button) findViewById(R.id.title_back);
			headBack.setOnClickListener((View.OnClickListener) mActivity);
			
			
			((TextView)findViewById(R.id.tv_tittle)).setText("运单查询");

			// from decides both the cast of obj and the adapter: EXPRESS needs a Waybill,
			// TRANSPORT a List<WaybillTransport>, SIGN a WaybillSign; any other value leaves
			// mAdapt null, so the list shows nothing.
			switch (from) {
			case EXPRESS:

				Waybill mWaybill = (Waybill) obj;

				List<Map<String, String>> expressInfoList = new ArrayList<Map<String, String>>();

				insertDate(expressInfoList, "运单号", mWaybill.getWaybillNum());
				insertDate(expressInfoList, "客户运输单号",
						mWaybill.getCustomerTranNum());
				insertDate(expressInfoList, "客户订单号",
						mWaybill.getCustomeOrderNum());
				insertDate(expressInfoList, "当前状态", mWaybill.getStatusString());
				insertDate(expressInfoList, "服务方式", mWaybill.getServiceType());
				insertDate(expressInfoList, "收货人", mWaybill.getReceviingName());
				insertDate(expressInfoList, "收货人电话",
						mWaybill.getReceivingPhone());
				insertDate(expressInfoList, "收货地址",
						mWaybill.getReceivingAdress());
				insertDate(expressInfoList, "打包件数", mWaybill.getPacknumber());
				// Weight and volume strings are parsed and printed back as doubles, so "12" shows
				// as "12.0"; a non-numeric value throws NumberFormatException.
				insertDate(expressInfoList, "实际重量(千克)",
						Double.parseDouble(mWaybill.getWeight()) + "");
				insertDate(expressInfoList, "体积(立方米)",
						Double.parseDouble(mWaybill.getVolume()) + "");
				insertDate(expressInfoList, "创建时间", DateUtil
						.getNormalDateFormat()
						.format(mWaybill.getCreateTime()));

				mAdapt = new ExpressinformationAdapt(expressInfoList, mActivity);

				break;
			case TRANSPORT:

				List<WaybillTransport> transportList = (List<WaybillTransport>) obj;

				List<Map<String, String>> transInfoList = new ArrayList<Map<String, String>>();

				// One row per transport leg, in list order; an empty list gives an empty list
				// view.
				for (WaybillTransport transport : transportList) {
					insertDate(transInfoList, transport);

				}

				mAdapt = new EpressTransportAdapt(mActivity, transInfoList);

				break;
			case SIGN:

				WaybillSign mWaybillSign = (WaybillSign) obj;

				List<Map<String, String>> signInfoList = new ArrayList<Map<String, String>>();

				insertDate(signInfoList, "签收人", mWaybillSign.getSignPerson());
				insertDate(signInfoList, "签收时间", mWaybillSign.getSignTime());
				insertDate(signInfoList, "实际派送部门",
						mWaybillSign.getActualDeliveryDepartment());

				mAdapt = new ExpressinformationAdapt(signInfoList, mActivity);

			}

			mListView.setAdapter(mAdapt);

			initTabs(from);

			return mView;
		}

	}

	/**
	 * Appends one row as a map with keys "name" for the label and "data" for the value; a null
	 * value is stored as null.
	 */
	public void insertDate(List<Map<String, String>> target, String name,
			String data) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("data", data);

		target.add(map);
	}

	/**
	 * Turns one transport leg into a row. Start and end are parsed with the normal format, then
	 * split into a date part and a time part with DateUtil's date and time formats; a parse
	 * failure is swallowed and treated as a missing time.
	 */
	private void insertDate(List<Map<String, String>> dataList,
			WaybillTransport transport) {

		Map<String, String> map = new HashMap<String, String>();

		Date startDate = null;
		Date endDate = null;

		try {
			startDate = DateUtil.getNormalDateFormat().parse(
					transport.getStarttime());
		} catch (ParseException e) {

		}
		try {
			if (transport.getEndtime() != null) {
				endDate = DateUtil.getNormalDateFormat().parse(
						transport.getEndtime());
			}

		} catch (ParseException e) {

		}

		map.put("startdep", transport.getStartdep());
		// A missing start shows "无" (none) as its date and a single space as its time.
		map.put("startdate",
				startDate == null ? "无" : DateUtil.getDateFormat().format(
						startDate));
		map.put("starttime",
				startDate == null ? " " : DateUtil.getTimeFormat().format(
						startDate));
		map.put("enddep", transport.getEnddep());
		// A missing end gives an empty date, a space for the time and an empty completion mark; a
		// parsed end marks the leg "已完成" (completed).
		map.put("enddate",
				endDate == null ? "" : DateUtil.getDateFormat().format(endDate));
		map.put("endtime",
				endDate == null ? " " : DateUtil.getTimeFormat().format(
						endDate));
		map.put("type", transport.getTypeString());
		map.put("compelete", endDate == null ? "" : "已完成");

		dataList.add(map);
	}

	/**
	 * Resets all three underlines to transparent and routes each tab's clicks to the activity,
	 * then gives the selected tab white text and a half_transparent underline and the others
	 * unfoucus_tab text. An unknown to leaves every underline transparent and text colors
	 * unchanged.
	 */
	public void initTabs(int to) {

		TextView item_waybill = (TextView) findViewById(R.id.item_waybill);
		TextView item_tran = (TextView) findViewById(R.id.item_trans);
		TextView item_sign = (TextView) findViewById(R.id.item_sign);

		View line1 = findViewById(R.id.line1);
		View line2 = findViewById(R.id.line2);
		View line3 = findViewById(R.id.line3);

		line1.setBackgroundColor(mActivity.getResources().getColor(
				R.color.transparent));
		line2.setBackgroundColor(mActivity.getResources().getColor(
				R.color.transparent));
		line3.setBackgroundColor(mActivity.getResources().getColor(
				R.color.transparent));

		item_waybill.setOnClickListener((View.OnClickListener) mActivity);
		item_tran.setOnClickListener((View.OnClickListener) mActivity);
		item_sign.setOnClickListener((View.OnClickListener) mActivity);

		switch (to) {
		case EXPRESS:

			item_waybill.setTextColor(mActivity.getResources().getColor(
					R.color.white));
			item_tran.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));
			item_sign.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));

			line1.setBackgroundColor(mActivity.getResources().getColor(
					R.color.half_transparent));

			break;

		case TRANSPORT:

			item_waybill.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));
			item_tran.setTextColor(mActivity.getResources().getColor(
					R.color.white));
			item_sign.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));

			line2.setBackgroundColor(mActivity.getResources().getColor(
					R.color.half_transparent));

			break;

		case SIGN:

			item_waybill.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));
			item_tran.setTextColor(mActivity.getResources().getColor(
					R.color.unfoucus_tab));
			item_sign.setTextColor(mActivity.getResources().getColor(
					R.color.white));

			line3.setBackgroundColor(mActivity.getResources().getColor(
					R.color.half_transparent));
			break;
		}

	}
	

	/**
	 * Searches mView, so it is only valid after getView has inflated the layout.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}

}
