/*
 * Shows a franchisee's balance: onCreate starts a thread that posts the name from the "jmsName"
 * extra to the balance service. That thread reports only through mhandler messages, which run on
 * the main thread and update the views. showProgress is sent twice around the request, so the
 * first message shows the progress dialog and the second dismisses it. onStop dismisses any dialog
 * and finishes the activity.
 */
package com.galnelix.android.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.untils.DialogFactory;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 加盟商余额查询
 */
public class JoinTraderBalanceActivity extends Activity {

	/**
	 * Message codes for mhandler; only their distinct values matter.
	 */
	public static final int showProgress=1;//显示进度条
	public static final int showMsg=4;//显示提示信息
	public static final int setJMSBalance=3;
	private ProgressDialog progressDialogs=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmsbalance);
		
		Runnable run = new Runnable() {

			@Override
			public void run() {
				query();
			}
		};
		new Thread(run,"查询加盟商余额").start();
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	public void initView(){
		Button bt = (Button) findViewById(R.id.title_back);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JoinTraderBalanceActivity.this.finish();
			}
		});
		((TextView)this.findViewById(R.id.tv_tittle)).setText("余额查询");
	}
	
	/**
	 * 查询余额
	 */
	public void query(){
		String jmsName=getIntent().getExtras().getString("jmsName");
		String url="http://203.0.113.10/HLWLForAndroid/jmsBalance.action";
		Map<String,String> map=new HashMap<String, String>();
		map.put("jmsName", jmsName);
		mhandler.sendEmptyMessage(showProgress);
		String response=HttpClientUntils.postRequest(url, map);
		// This second showProgress finds the dialog already set and dismisses it; it is sent
		// before the result checks, so it happens on every path.
		mhandler.sendEmptyMessage(showProgress);
	    if (response==null) {
	    	Message msg=new Message();
	    	msg.what=showMsg;
	    	msg.obj="出现未知错误(可能是服务器已关闭)";
	    	mhandler.sendMessage(msg);
			return ;
		}
	    boolean isLogin=JsonUntils.isLogin(response);
		boolean isNull=JsonUntils.isNull(response);
	    
	    // The checks run in order, so a not-logged-in reply wins over an empty one and opens
	    // MianActivityV2 after posting its notice.
	    if(!isLogin)
	    {
	    	
	    	Message msg=new Message();
	    	msg.what=showMsg;
	    	msg.obj="您尚未登录不能操作";
	    	mhandler.sendMessage(msg);
	    	Intent intent=new Intent(this,MianActivityV2.class);
	    	startActivity(intent);
	    }else if(isNull)
	    {
	    	Message msg=new Message();
	    	msg.what=showMsg;
	    	msg.obj="未查询到您的余额信息";
	    	mhandler.sendMessage(msg);
	    }else{
	    	// Only the first entry of the returned list is read, and its balance value must be a
	    	// String for the cast.
	    	List<Map<String,Object>> list= JsonUntils.getlistForJson(response);
			Map<String,Object>mResultMap= list.get(0);
			Message msg=new Message();
	    	msg.what=setJMSBalance;
	    	msg.obj=new String[] {jmsName,(String)mResultMap.get("balance")} ;
	    	mhandler.sendMessage(msg);
	    }
	}
	
	
	/**
	 * Handler处理
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The query thread may answer after the screen has finished: nothing is shown then.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			// Toggles on the field: it shows a cancelable dialog when none is set, otherwise it
			// dismisses the dialog and clears the field.
			case showProgress:
				if (progressDialogs == null) {
					progressDialogs = ProgressDialog.show(
							JoinTraderBalanceActivity.this, "余额查询",
							"查询中....", false, true, null);
				} else {
					progressDialogs.dismiss();
					progressDialogs = null;
				}
				break;
			case setJMSBalance:
				TextView jmsNameTV=(TextView)findViewById(R.id.jms_name);
				TextView jmsBalance=(TextView)findViewById(R.id.jms_balance);
				String[] balance=(String[])msg.obj;
				
				jmsNameTV.setText(balance[0]);
				jmsBalance.setText(balance[1]);
				break;
			case showMsg:
				DialogFactory.ToastDialog(JoinTraderBalanceActivity.this,
						"温馨提示", msg.obj.toString());
				break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
		// Finishing in onStop means that moving to another screen or home ends this one, and a
		// later reply is then dropped by the isFinishing check.
		this.finish();
	}

}
