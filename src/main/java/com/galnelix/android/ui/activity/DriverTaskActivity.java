/*
 * Shows a driver's take and send task lists in a swipeable pager and lets the driver change a
 * selected task's status on the server. Page 0 of each pager is a transparent view; settling on it
 * either closes the activity or hides the detail pager. Tapping a list row stores it in selectTask
 * and opens a detail page in the second pager, whose buttons and dialogs build a request map and
 * call changeTaskStuatus. A successful status change steps back one level and re-queries the list
 * for the matching task type, and that response clears and refills the list before refreshing the
 * view.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galnelix.android.R;
import com.galnelix.android.bo.DriverSendGoodsTaskBO;
import com.galnelix.android.bo.DriverTakeGoodsTaskBO;
import com.galnelix.android.bo.DriverTaskBO;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.manger.DriverTaskUIManger;
import com.galnelix.android.ui.manger.MainUIManager;
import com.galnelix.android.ui.manger.PopupWindowManger;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;
import com.galnelix.android.untils.LogUtils;
import com.galnelix.android.untils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener, IConstValue,
																DriverTaskUIManger.MyDriverTaskRefresh,View.OnClickListener, BaseActivity.IOnClickBack,AdapterView.OnItemLongClickListener {
	
	private static final String TAG="DriverTaskActivity";
	
	/**
	 * Both managers are DriverTaskUIManger instances typed as MainUIManager; takeUImanger also
	 * builds the detail pages for both task types in onItemClick.
	 */
	private MainUIManager takeUImanger;
	private MainUIManager sendUIManger;
	
	private ViewPager viewPager;
    private ViewPager viewPagerSub;
	
    /**
     * Only ever cleared and refilled in the response handlers, never reassigned, so these stay the
     * same instances passed to getView in initView.
     */
    private List<DriverTakeGoodsTaskBO> mTakeDatas;
    private List<DriverSendGoodsTaskBO> mSendDatas;
	
	private List<View> mViews;
	private List<View> mSubViews;
	
	/**
	 * Built from its own DriverTaskUIManger instance; its getIndex value decides which branch
	 * DialOgConfrim runs.
	 */
	private DriverTaskUIManger.DriverTaskDialogManger dialogManger;
	
	/**
	 * Last row tapped in onItemClick and null until then, which the button handlers check before
	 * casting; the status-change response also reads it to choose which list to reload.
	 */
	private DriverTaskBO selectTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_viewpager);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		viewPagerSub=(ViewPager) findViewById(R.id.viewPagerSub);
		
		mViews=new ArrayList<View>();
		mSubViews=new ArrayList<View>();
		
		mSendDatas=new ArrayList<DriverSendGoodsTaskBO>();
		mTakeDatas=new ArrayList<DriverTakeGoodsTaskBO>();
		
		sendUIManger=new DriverTaskUIManger(this);
		takeUImanger=new DriverTaskUIManger(this);
				
		dialogManger=new DriverTaskUIManger(this).new DriverTaskDialogManger();

		// Page order is fixed as 0 transparent, 1 take list and 2 send list, and onPageSelected,
		// onClick and OnRefreshListener rely on these indexes.
		View transView=getLayoutInflater().inflate(R.layout.fragment_transparent, null);
		mViews.add(transView);
		
		View takeView=takeUImanger.getView(1,mTakeDatas);
		mViews.add(takeView);
		
		View sendView=sendUIManger.getView(2,mSendDatas);
		mViews.add(sendView);
		
		viewPager.setAdapter(new MyViewPagerAdapt(mViews));
		// Set before the listener is attached, so no onPageSelected call happens here, and the
		// first data comes from the explicit queryTakeTask call below.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		queryTakeTask();
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Holds the position from the latest onPageScrolled call and stays -1 until the first
		 * scroll.
		 */
		int onPageScrolled=-1;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			System.out.println("onPageScrollStateChanged--->"+arg0);
			
			 // settled on the transparent first page: close the activity
			 if(onPageScrolled==0&&arg0==0){
				 // State 0 is ViewPager.SCROLL_STATE_IDLE, so this runs once a swipe or
				 // onBcakClick has come to rest with position 0 as the last reported position.
				 finish();
			 }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			onPageScrolled=arg0;
			
		}

		@Override
		public void onPageSelected(int arg0) {
			LogUtils.i(TAG,""+arg0);
			// Loads a list only while it is empty, so after an empty server reply each later visit
			// to that page queries again.
			switch (arg0) {
			case 1:
				if(mTakeDatas.size()==0){
					queryTakeTask();
				}
				break;
			case 2:
				if(mSendDatas.size()==0){
					querySendTask();
				}
				break;
			}
			
		}
		
	}
	
	
	private class MyOnPageChangeListenerSub implements ViewPager.OnPageChangeListener{
		
		int onPageScrolled=-1;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
			// settled on the transparent first page: hide the detail pager
			if(onPageScrolled==0&&arg0==0){
				// Hiding the sub pager here is what makes onBcakClick go back to moving the main
				// pager.
				viewPagerSub.removeAllViews();
				viewPagerSub.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			onPageScrolled=arg0;
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Any item that is neither take nor send type matches neither branch below, and only
		// selectTask changes.
		selectTask=(DriverTaskBO) parent.getItemAtPosition(position);
		
		if(selectTask instanceof DriverTakeGoodsTaskBO){
			
			// Each tap replaces mSubViews with a new transparent page and detail page, then
			// attaches a new adapter and listener so the sub pager opens on the detail page.
			View transView=getLayoutInflater().inflate(R.layout.fragment_transparent, null);
			mSubViews.clear();
			mSubViews.add(transView);
			
			 // Target 11 is also handled as a refresh target in OnRefreshListener.
			 View subView=takeUImanger.getView(11,selectTask);
			 mSubViews.add(subView);
		     viewPagerSub.setVisibility(View.VISIBLE);
			 viewPagerSub.setAdapter(new MyViewPagerAdapt(mSubViews));
			 viewPagerSub.setCurrentItem(1);
			 viewPagerSub.setOnPageChangeListener(new MyOnPageChangeListenerSub());
		}
		
        if(selectTask instanceof DriverSendGoodsTaskBO){
        	
        	View transView=getLayoutInflater().inflate(R.layout.fragment_transparent, null);
			mSubViews.clear();
			mSubViews.add(transView);
			
        	 // Send tasks are also built through takeUImanger, with target 21.
        	 View subView=takeUImanger.getView(21,selectTask);
        	 mSubViews.add(subView);
			 viewPagerSub.setVisibility(View.VISIBLE);
			 viewPagerSub.setAdapter(new MyViewPagerAdapt(mSubViews));
			 viewPagerSub.setCurrentItem(1);
			 viewPagerSub.setOnPageChangeListener(new MyOnPageChangeListenerSub());

		}

	}

	@Override
	protected String getTAG() {
		return TAG;
	}
	
	/**
	 * Shows a progress dialog and sends the request; OnSendTaskResonpse hides the dialog in
	 * onGetResponse and refills mSendDatas on success.
	 */
	public  void querySendTask(){
		
		Map<String,String> map=HttpClientUntils.getRequestMap();
		
		HLNetWorKRequest request=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/driverquerySendTask.action", map, new OnSendTaskResonpse());
		DialogManger.showProgress(this, "数据载入中..");
		
		request.excute();
		

	}
	
	/**
	 * Same flow as querySendTask, handled by OnTakeTaskResonpse and refilling mTakeDatas.
	 */
	public void queryTakeTask(){

		Map<String,String> map=HttpClientUntils.getRequestMap();
		
		HLNetWorKRequest request=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/driverqueryTakeTask.action", map, new OnTakeTaskResonpse());
		DialogManger.showProgress(this, "数据载入中..");
		
		request.excute();
	}
	
	/**
	 * Callers start the map from HttpClientUntils.getRequestMap and add taskType, taskId and
	 * targetStatus, plus fee, signer or exception fields for some statuses.
	 */
	public void changeTaskStuatus(Map<String,String> map){
		
		HLNetWorKRequest request=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/driverchangeTaskStuatus.action", map, new OnChangeTaskStatusResonpe());
		DialogManger.showProgress(this, "操作中..");
		
		request.excute();

	}
	
	
	private class OnTakeTaskResonpse implements HLNetWorkResponse.onResponseLinstener{

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			
			// The list is cleared before parsing, so an empty reply leaves it empty rather than
			// keeping old rows.
			mTakeDatas.clear();
			
			String resonpseStr=response.getResult();
			
			List<DriverTakeGoodsTaskBO> mlist=JsonUntils.getObjectList(resonpseStr,DriverTakeGoodsTaskBO.class);
			
			// An empty result still goes through addAll and refreshView, so the page shows no rows
			// along with the warning notice.
			if(mlist.size()==0){
				DialogManger.showImportantNotice(DriverTaskActivity.this, "警告", "您当前没有任何提货任务");
			}
		
			mTakeDatas.addAll(mlist);
			
			// Target 1 matches the index given to getView in initView.
			takeUImanger.refreshView(1,null);
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
			
		}
		
	}
	
	private class OnSendTaskResonpse implements HLNetWorkResponse.onResponseLinstener{

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			
			mSendDatas.clear();
			
			String resonpseStr=response.getResult();
			
			List<DriverSendGoodsTaskBO> mlist=JsonUntils.getObjectList(resonpseStr,DriverSendGoodsTaskBO.class);
			
			if(mlist.size()==0){
				DialogManger.showImportantNotice(DriverTaskActivity.this, "警告", "您当前没有任何派送任务");
			}
			
			mSendDatas.addAll(mlist);
			
		   sendUIManger.refreshView(2,null);
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
			
		}
		
	}
	
	private class OnChangeTaskStatusResonpe implements HLNetWorkResponse.onResponseLinstener{

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			
			// onBcakClick runs before the reload, so a visible detail pager slides to its
			// transparent page and is hidden.
			DialogManger.showLongToast(DriverTaskActivity.this, "操作成功");
			
			onBcakClick();
			
			// selectTask still refers to the task just changed, so only the list of its type is
			// reloaded.
			if(selectTask instanceof DriverSendGoodsTaskBO){
				
				querySendTask();
			}
			if(selectTask instanceof DriverTakeGoodsTaskBO){
				
				queryTakeTask();
			}
		
		}

		@Override
		public void onResponseFail() {
			
		}

		@Override
		public void onResponseError(ResponseBO response) {
			// Only this error path tells the user, using the error text from the response.
			DialogManger.showImportantNotice(DriverTaskActivity.this, "提交失败",response.getErrorInfo());
		}
		
	}

	@Override
	public void OnRefreshListener(SwipeRefreshLayout refreshLayout, int target) {
		
		// The pull spinner stops at once, and the query's progress dialog shows the loading
		// instead.
		refreshLayout.setRefreshing(false);
		
		// Detail targets 11 and 21 reload the same lists as list targets 1 and 2.
		switch (target) {
		case 1:
			queryTakeTask();
			break;
		case 2:
			querySendTask();
			break;
		case 11:
			queryTakeTask();
			break;
		case 21:
			querySendTask();
			break;
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			viewPager.setCurrentItem(1);
			break;

		case R.id.tv_right:
			viewPager.setCurrentItem(2);
			break;
		case R.id.title_back:
			onBcakClick();
			break;
		case R.id.button_left:
			// A take task moves straight to target status 202, while a send task first opens
			// dialog 211 to collect fees and the signer.
			if(selectTask!=null&&selectTask instanceof DriverTakeGoodsTaskBO){
				
				Map<String,String> map=HttpClientUntils.getRequestMap();
				DriverTakeGoodsTaskBO take=(DriverTakeGoodsTaskBO) selectTask;
				map.put("taskType", "take");
				map.put("taskId", take.getTaskId());
				map.put("targetStatus", "202");
				
				changeTaskStuatus(map);
				
			}
			
			if(selectTask!=null&&selectTask instanceof DriverSendGoodsTaskBO){
				
				 DriverSendGoodsTaskBO send=(DriverSendGoodsTaskBO) selectTask;
				 dialogManger.createDialog(211, send).show();
			}
			break;
		case R.id.button_center:
			// Only take tasks react to the centre button, moving to status 203.
			if(selectTask!=null&&selectTask instanceof DriverTakeGoodsTaskBO){
				
				Map<String,String> map=HttpClientUntils.getRequestMap();
				DriverTakeGoodsTaskBO take=(DriverTakeGoodsTaskBO) selectTask;
				map.put("taskType", "take");
				map.put("taskId", take.getTaskId());
				map.put("targetStatus", "203");
				
				changeTaskStuatus(map);
				
			}
			break;
		case R.id.button_right:
			// Dialogs 112 and 212 collect exception text that DialOgConfrim reads back.
			if(selectTask!=null&&selectTask instanceof DriverTakeGoodsTaskBO){
				
				dialogManger.createDialog(112, null).show();
			}
			
			if(selectTask!=null&&selectTask instanceof DriverSendGoodsTaskBO){
				
			    dialogManger.createDialog(212, null).show();
			}
		 break;
		case R.id.confirm_button:
			DialOgConfrim();
			break;
		case R.id.cancel_button:
			
			dialogManger.getDialog().dismiss();
			
			break;
		}
	}

	/**
	 * Runs on confirm_button: it dismisses the open dialog and then acts on the index of the
	 * dialog most recently created through dialogManger.
	 */
	private void DialOgConfrim() {
		
		if(dialogManger.getDialog()!=null&&dialogManger.getDialog().isShowing()){
			dialogManger.getDialog().dismiss();
		}
		
		switch (dialogManger.getIndex()) {
		case 112:
			EditText takeExpceptionTv=dialogManger.getException();

			// Empty text sends nothing and shows a short toast, and because the dialog is already
			// dismissed, the driver must open it again.
			if(takeExpceptionTv!=null&&takeExpceptionTv.getText().length()>0){
				
				Map<String,String> takeExceptionmap=HttpClientUntils.getRequestMap();
				DriverTakeGoodsTaskBO take=(DriverTakeGoodsTaskBO) selectTask;
				takeExceptionmap.put("taskType", "take");
				takeExceptionmap.put("taskId", take.getTaskId());
				takeExceptionmap.put("targetStatus", "204");
				takeExceptionmap.put("exceptionInformation", takeExpceptionTv.getText().toString());
				
				changeTaskStuatus(takeExceptionmap);
				
			}else{
				DialogManger.showShortToast(DriverTaskActivity.this, "请输入异常信息");
			}
			
			break;
			
		case 211:
			
			EditText collectionFeeTv=dialogManger.getCoolectionTv();
			EditText toPayFeeTv=dialogManger.getToPayTv();
			EditText et_signperson=dialogManger.getSignTv();
			 
			 DriverSendGoodsTaskBO send=(DriverSendGoodsTaskBO) selectTask;
			 // An empty fee field counts as zero, and writing 0 into it also means case 2111 later
			 // sends 0.
			 if(collectionFeeTv.getText().length()==0)
				 collectionFeeTv.setText("0");
			if(toPayFeeTv.getText().length()==0)
				toPayFeeTv.setText("0");
			
			Double acualCollectionFee=0d;
			Double actualToPayFee=0d;
			
			// An amount that does not parse, such as 12..5, shows an error notice and stops
			// without any request.
			try {
				 acualCollectionFee=Double.parseDouble(collectionFeeTv.getText().toString());
				 actualToPayFee=Double.parseDouble(toPayFeeTv.getText().toString());
			} catch (NumberFormatException e) {
				DialogManger.showImportantNotice(DriverTaskActivity.this, "错误", "请输入正确的金额");
				break;
			}
			// Checked after parsing, so a bad amount is reported before a missing signer.
			if(!Utils.CheckNotNull(et_signperson)){
					DialogManger.showImportantNotice(DriverTaskActivity.this, "错误", "请输入签收人");
				break;
			}
			// fees match the expected amounts: complete directly, otherwise ask for confirmation
			if(send.getCollectionFee()==acualCollectionFee.doubleValue()&&send.getToPayFee()==actualToPayFee.doubleValue()){
				
				// Uses exact double comparison: expected 50.0 and 0.0 with typed 50 and an empty
				// field parse to 50.0 and 0.0, a match, so the task's stored fees are sent.
				Map<String,String> sendCompeleteMap=HttpClientUntils.getRequestMap();
				DriverSendGoodsTaskBO sendCompelete=(DriverSendGoodsTaskBO) selectTask;
				sendCompeleteMap.put("taskType", "send");
				sendCompeleteMap.put("taskId", sendCompelete.getTaskId());
				sendCompeleteMap.put("targetStatus", "303");
				sendCompeleteMap.put("collectionFee", ""+sendCompelete.getCollectionFee());
				sendCompeleteMap.put("toPayFee", ""+sendCompelete.getToPayFee());
				sendCompeleteMap.put("signPerson", et_signperson.getText().toString());
				
				changeTaskStuatus(sendCompeleteMap);
				
			}else{
				
				// On a mismatch, such as typed 45 against an expected 50.0, both pairs are listed
				// in confirm dialog 2111 and nothing is sent yet.
				StringBuffer sb=new StringBuffer();
				
				sb.append("您输入的实际代收货款,到付金额为:");
				sb.append(acualCollectionFee);
				sb.append("和");
				sb.append(actualToPayFee);
				sb.append(".但是应收代收货款,到付货款为:");
				sb.append(send.getCollectionFee());
				sb.append("和");
				sb.append(send.getToPayFee());
				sb.append("。您确定继续操作吗？");
				
				dialogManger.createConfirmDialog(2111, sb.toString()).show();
				
			}
			
			break;

		case 212:
			
			// An exception on a send task always sends both fees as 0, together with the typed
			// exception text.
			EditText sendExceptionTv=dialogManger.getException();
	
			if(sendExceptionTv!=null&&sendExceptionTv.getText().length()>0){
				
				Map<String,String> map=HttpClientUntils.getRequestMap();
				DriverSendGoodsTaskBO sendException=(DriverSendGoodsTaskBO) selectTask;
				map.put("taskType", "send");
				map.put("taskId", sendException.getTaskId());
				map.put("targetStatus", "304");
				map.put("collectionFee", "0");
				map.put("toPayFee", "0");
				map.put("exceptionInformation",sendExceptionTv.getText().toString());
				
				changeTaskStuatus(map);
				
			}else{
				
				DialogManger.showShortToast(DriverTaskActivity.this, "请输入异常信息");
			}	
			
		   break;
		// A confirmed mismatch sends the fee text exactly as typed (for example 45 and 0), not the
		// task's stored amounts.
		case 2111:
			
			Map<String,String> sendCompeleteMap=HttpClientUntils.getRequestMap();
			DriverSendGoodsTaskBO sendCompelete=(DriverSendGoodsTaskBO) selectTask;
			sendCompeleteMap.put("taskType", "send");
			sendCompeleteMap.put("taskId", sendCompelete.getTaskId());
			sendCompeleteMap.put("targetStatus", "303");
			sendCompeleteMap.put("collectionFee", dialogManger.getCoolectionTv().getText().toString());
			sendCompeleteMap.put("toPayFee", dialogManger.getToPayTv().getText().toString());
			sendCompeleteMap.put("signPerson", dialogManger.getSignTv().getText().toString());
			
			changeTaskStuatus(sendCompeleteMap);
			
			break;
			
		}
	}

	@Override
	public void onBcakClick() {
		
		// The sub pager is visible only while a task's detail is open, so back first leaves the
		// detail, and only a later back reaches the main pager's transparent page, which closes
		// the activity.
		if(viewPagerSub.getVisibility()==View.VISIBLE)
			viewPagerSub.setCurrentItem(0);
		else
			viewPager.setCurrentItem(0);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// Casts the item to String and shows a clip menu for it below the pressed row; returning
		// true consumes the long press.
		String value=(String) parent.getItemAtPosition(position);
		
		PopupWindowManger.createClipeMenu(DriverTaskActivity.this, value).showAsDropDown(view);
		
		return true;
	}

}
