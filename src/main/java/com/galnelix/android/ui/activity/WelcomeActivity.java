/*
 * Shows a full-screen splash, then opens the login screen after two seconds through a Handler
 * posted on the main thread. Any pause cancels the pending start and finishes the splash.
 */
package com.galnelix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.untils.SharedPreferencesUntils;

public class WelcomeActivity extends BaseActivity {
	/** 广告位 */
	private TextView mAdverst;
	/** 渐变 */
	private Animation mAnimation;
	private SharedPreferencesUntils preferencesUntils;

	/**
	 * The Handler is created with the activity on the main thread, so the delayed runnable runs
	 * there too.
	 */
	Handler mHandler = new Handler();

	private int mWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is set before setContentView so the layout is drawn without the
		// status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

		initListener();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving within the two seconds opens no login screen afterwards.
		mHandler.removeCallbacksAndMessages(null);
		// Opening the login screen also pauses this activity, so the splash finishes at that point
		// and cannot be reached with Back.
		finish();
	}

	@Override
	protected String getTAG() {
		return "WelcomeActivity";
	}

	protected int getContent() {
		return R.layout.activity_welcome;
	}

	protected void initView() {
		// 延时两秒进入应用
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this,
						UserLoginActivity.class));
			}
		}, 2000);
	}

	protected void initListener() {
	}
}
