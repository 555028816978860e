/*
 * Runs the waybill query screen: a single layout, inflated once, holds both the input panel and
 * the history list, and getView switches which panel is visible and restyles the two tab buttons.
 * Tapping the query button checks the entered number and sends it to the server. A successful
 * response is parsed into a Waybill, optionally saved to the history table with the remark and the
 * current time, and then opened in ExpressResultActivity. The back and tab buttons are routed to
 * the host Activity, which must implement View.OnClickListener.
 */
package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.bo.WayBillHistroy;
import com.galnelix.android.bo.Waybill;
import com.galnelix.android.db.OrderHistroyDB;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.activity.ExpressResultActivity;
import com.galnelix.android.ui.adapt.ExpressHistroyAdapt;
import com.galnelix.android.untils.DateUtil;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.Date;
import java.util.Map;

/**
 * @ClassName: WaybillUIManger
 * @Description: 运单查询界面管理器
 */
public class WaybillUIManger extends MainUIManager implements View.OnClickListener,IConstValue{

	/** 目标界面 ： 查询界面*/
	public static final int QUERY = 1;
	/** 目标界面 ： 查询历史*/
	public static final int HISTROY = 2;
	/** 主activity*/
	private Activity mActivity;
	/** 主界面*/
	private View mainView;
	/** 运单历史*/
	private OrderHistroyDB histroyDB;
	/**
	 * The DB helper and the layout are created once here, and every later lookup uses this single
	 * view, so typed text survives switching between tabs.
	 */
	public WaybillUIManger(Activity activity)
	{
		mActivity = activity;
		histroyDB = new OrderHistroyDB();
		initMainUi();
		
	}
	private void initMainUi()
	{
		mainView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_queryorder, null);
	}
	@Override
	public View getView() {
		// The default screen is the query panel.
		return getView(QUERY);
	}

	@Override
	public View getView(int to) {
		// The object argument is not used by getView in this class, so null is passed.
		return getView(to, null);
	}

	/**
	 * @Description: 获取界面
	 * @param to 目标界面
	 * <li>{@link WaybillUIManger#QUERY} ： 查询界面
	 * <li>{@link WaybillUIManger#HISTROY} ：查询历史
	 * @return
	 * @see com.galnelix.android.ui.manger.MainUIManager#getView(int, java.lang.Object)
	 */
	@Override
	public View getView(int to, Object obj) {
		/** 查询界面*/
		View linearinput = findMainViewById(R.id.linear_input);
		/** 查询记录界面*/
		View linearList = findMainViewById(R.id.linear_histroy);
		/** 标题文字*/
		TextView headerTv = (TextView) findMainViewById(R.id.tv_tittle);
		/** 返回*/
		Button	headerBack = (Button) findMainViewById(R.id.title_back);
		// A value matching neither case leaves the panels as they were, but the tab styling below
		// still runs.
		switch (to) {
		case QUERY:
			headerTv.setText("运单查询");
			headerBack.setOnClickListener((View.OnClickListener) mActivity);
			linearinput.setVisibility(View.VISIBLE);
			linearList.setVisibility(View.GONE);
			/** 查询按钮*/
			Button expressGo = (Button) findMainViewById(R.id.go);
			// The query button is handled by this class's onClick, while the back button goes to
			// the Activity.
			expressGo.setOnClickListener(this);
			break;
		case HISTROY:
			headerTv.setText("查询历史");
			headerBack.setOnClickListener((View.OnClickListener) mActivity);
			linearinput.setVisibility(View.GONE);
			linearList.setVisibility(View.VISIBLE);
			/** 查询记录列表*/
			ListView mXlistView = (ListView) findMainViewById(R.id.xlist);
			/** 设置列表适配器*/
			mXlistView.setAdapter(new ExpressHistroyAdapt(this, mActivity));
			break;
		}
		// Tab styling follows the panel switch so the highlighted tab matches the visible panel.
		initTabHost(to);
		return mainView;
	}
	private void initTabHost(int to)
	{
		Button radioButton1 = (Button) findMainViewById(R.id.radio_item1);
		Button radioButton2 = (Button) findMainViewById(R.id.radio_item2);
		View line1 = findMainViewById(R.id.line1);
		View line2 = findMainViewById(R.id.line2);
		switch (to) {
		case QUERY:
			// The selected tab gets a half-transparent white underline and white text; the other
			// tab gets a transparent underline and the unfocused text colour.
			line1.setBackgroundColor(mActivity.getResources().getColor(R.color.half_transparent_white));
			line2.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			radioButton1.setTextColor(mActivity.getResources().getColor(R.color.white));
			radioButton2.setTextColor(mActivity.getResources().getColor(R.color.unfoucus_tab));
			break;
		case HISTROY:
			line2.setBackgroundColor(mActivity.getResources().getColor(R.color.half_transparent_white));
			line1.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			radioButton1.setTextColor(mActivity.getResources().getColor(R.color.unfoucus_tab));
			radioButton2.setTextColor(mActivity.getResources().getColor(R.color.white));
			break;
		}
		// Tab clicks go to the Activity, which decides which screen to request next.
		radioButton1.setOnClickListener((View.OnClickListener) mActivity);
		radioButton2.setOnClickListener((View.OnClickListener) mActivity);
	}
	private View findMainViewById(int id)
	{
		return mainView.findViewById(id);
	}
	@Override
	public void onClick(View v) {
		// Only the query button is handled; other ids fall through without effect.
		switch(v.getId())
		{
		case R.id.go:
			EditText expressEt = (EditText) findMainViewById(R.id.express);
			EditText remarkEt = (EditText) findMainViewById(R.id.remark);
		
			String express = expressEt.getText().toString();
			// An empty number shows a toast and sends no request; input made only of spaces passes
			// this check.
			if(express == null || express.length() == 0)
			{
				DialogManger.showShortToast(mActivity, "单号不能为空");
				return;
			}
			// A query from the input panel is always saved to history.
			getQueryExpress(express,true);
			break;
		}
		
	}
	/**
	 * @Description: 发送请求
	 * @param express  快递单号
	 * @param isUpdateHistroy 是否进行存储
	 * @return void
	 */
	public void  getQueryExpress(String express,boolean isUpdateHistroy)
	{
		// The base request map from HttpClientUntils is extended with the order number and type
		// "detail".
		Map<String, String> map = HttpClientUntils.getRequestMap();
		map.put("orderNum", express);
		map.put("type", "detail");
		// The listener captures the save flag, so each request decides on its own whether to write
		// history.
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.20/HLWLForAndroid/commonqueryExpress.action", map, new OnQueryResonpse(isUpdateHistroy));
		request.excute();
		// The progress dialog shown here is hidden in onGetResponse.
		DialogManger.showProgress(mActivity, "查询中");
	}
	private class OnQueryResonpse implements HLNetWorkResponse.onResponseLinstener
	{
		private boolean isUpdateHistroy;
		
		public OnQueryResonpse(boolean isUpdateHistroy) {
			this.isUpdateHistroy = isUpdateHistroy;
		}

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			String netResonpse = response.getResult();
			// The result string is parsed as JSON into a Waybill.
			Waybill mWaybill = JsonUntils.getObject(netResonpse, Waybill.class);
			if(isUpdateHistroy)
			{
				/** 存入数据库中*/
				WayBillHistroy histroy = new WayBillHistroy();
				// The saved number comes from the parsed Waybill, not from the typed text.
				histroy.setWayBillNum(mWaybill.getWaybillNum());
				// The remark is read when the response arrives, so edits made while the request is
				// pending are the ones saved.
				EditText remarkEt = (EditText) findMainViewById(R.id.remark);
				histroy.setDetail(remarkEt.getText().toString());
				// The query time is stored as text in the normal date format.
				histroy.setLastQueryTime(DateUtil.getNormalDateFormat().format(new Date()));
				histroyDB.insertIntoTable(histroy);
			}
			Intent intent = new Intent(mActivity,ExpressResultActivity.class);
			// Passing the Waybill as an extra requires it to be Serializable or Parcelable.
			intent.putExtra("data", mWaybill);
			mActivity.startActivity(intent);
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
			// A server error shows a notice dialog with the error text from the response.
			DialogManger.showImportantNotice(mActivity, "查询失败", response.getErrorInfo());
		}
		
	}
	
}
