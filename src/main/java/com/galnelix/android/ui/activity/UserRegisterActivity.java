/*
 * Hosts two registration fragments behind two tabs with a sliding underline. initFragment must run
 * before initView, because the underline width divides the screen width by the fragment count and
 * initView ends by showing fragment 0. mIndex holds the current tab and starts at -1, so the first
 * changeFragment(0) always runs. changeFragment hides the other fragments and shows the target,
 * then setTab recolours the tabs, slides the underline and records the new index.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.ui.fragment.BaseFragment;
import com.galnelix.android.ui.fragment.DriverRegisterFragment;
import com.galnelix.android.ui.fragment.OAUserRegisterFragement;
import com.galnelix.android.untils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserRegisterActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "UserRegisterActivity";
	private List<TextView> mTabs;
	private List<BaseFragment> mFragments;
	/**
	 * The screen width divided by the fragment count; for example, 1080 pixels over 2 fragments
	 * gives 540.
	 */
	private int underlineWidth;
	private View underLineView;
	/**
	 * The x offset where the underline rests after the last animation, used as the start of the
	 * next one.
	 */
	private int underlineFromX = 0;
	/**
	 * -1 means no tab is selected yet, so both index checks pass on the first call.
	 */
	private int mIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: the fragments below are added anew each time.
		super.onCreate(null);
		setContentView(R.layout.activity_register);
		initFragment();
		initView();
	}

	private void initView() {
		TextView OAItem = (TextView) findViewById(R.id.tab_item1);
		TextView driverItem = (TextView) findViewById(R.id.tab_item2);
		// The tab order matches the mFragments order, so tab i shows fragment i.
		mTabs = new ArrayList<>();
		mTabs.add(OAItem);
		mTabs.add(driverItem);
		LinearLayout underLineLinear = (LinearLayout) findViewById(R.id.underline);
		underlineWidth = Utils.getScreenWidth(this) / mFragments.size();
		underLineView = new View(this);
		underLineView.setBackgroundColor(getResources().getColor(
				R.color.half_transparent_white));
		LinearLayout.LayoutParams underLineParams = new LinearLayout.LayoutParams(
				underlineWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		underLineView.setLayoutParams(underLineParams);
		underLineLinear.addView(underLineView);

		OAItem.setOnClickListener(this);
		driverItem.setOnClickListener(this);
		// 初始化返回按钮
		Button headerBack = (Button) findViewById(R.id.title_back);
		headerBack.setOnClickListener(this);

		changeFragment(0);
	}

	private void initFragment() {
		OAUserRegisterFragement oaUserRegisterFragement = new OAUserRegisterFragement();
		DriverRegisterFragment driverFragment = new DriverRegisterFragment();
		mFragments = new ArrayList<>();
		mFragments.add(oaUserRegisterFragement);
		mFragments.add(driverFragment);
		FragmentManager fragmentManger = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManger.beginTransaction();
		// Both fragments are added to the same container and hidden in one transaction, so nothing
		// shows until changeFragment(0).
		for (Fragment fragment : mFragments) {
			transaction.add(R.id.fragment, fragment);
			transaction.hide(fragment);
		}
		transaction.commit();
	}

	/**
	 * 切换fragment界面
	 * 
	 * @param index
	 *            fragment的下标
	 */
	public void changeFragment(int index) {
		// Tapping the current tab does nothing.
		if (index != mIndex) {
			FragmentManager fragmentManger = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManger.beginTransaction();
			// 定义fragment切换动画
			transaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
			for (int i = 0; i < mFragments.size(); i++) {
				// Only fragments that are visible are hidden; the target is shown whatever its
				// state.
				if (i != index && !mFragments.get(i).isHidden()) {
					transaction.hide(mFragments.get(i));
				}
				if (i == index) {
					transaction.show(mFragments.get(i));
				}
			}
			transaction.commit();
			// setTab updates mIndex, which changeFragment only reads, so it must stay after the
			// check above.
			setTab(index);
		}
	}

	/**
	 * 切换tab
	 * 
	 * @param index
	 *            切换到哪个tab
	 */
	public void setTab(int index) {
		if (index != mIndex) {
			for (int i = 0; i < mTabs.size(); i++) {
				if (i == index) {
					mTabs.get(i).setTextColor(
							getResources().getColor(R.color.white));
				} else {
					mTabs.get(i).setTextColor(
							getResources().getColor(R.color.unfoucus_tab));
				}
			}

			// For example, with a width of 540, going from tab 0 to tab 1 slides the underline
			// from 0 to 540 pixels.
			Animation translateAnimation = new TranslateAnimation(
					underlineFromX, underlineWidth * index, 0,
					0);
			translateAnimation.setDuration(150);
			// The animation does not move the view's layout position, so fillAfter keeps it drawn
			// at the end, and underlineFromX tracks that spot.
			translateAnimation.setFillAfter(true);
			underLineView.startAnimation(translateAnimation);
			underlineFromX = underlineWidth * index;
			mIndex = index;
		}
	}

	protected String getTAG() {
		return TAG;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_item1:
			changeFragment(0);
			break;
		case R.id.tab_item2:
			changeFragment(1);
			break;
		case R.id.title_back:
			finish();
			break;
		}
	}
}
