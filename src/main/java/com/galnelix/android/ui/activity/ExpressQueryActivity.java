/*
 * Presents a waybill query page and a history page in a three-page pager whose first page is a
 * transparent view; settling there, by swiping or going back, finishes the activity. Each content
 * page comes from its own WaybillUIManger instance, and the radio items jump between pages 1 and
 * 2.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnelix.android.R;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.WaybillUIManger;

import java.util.ArrayList;
import java.util.List;

public class ExpressQueryActivity extends BaseActivity implements View.OnClickListener,BaseActivity.IOnClickBack {
	
	private static final String TAG="WaybillQueryActivity";
	
	private ViewPager mViewPager;
	
	/**
	 * Kept as a field because onPageSelected calls it again each time page 2 is shown.
	 */
	private WaybillUIManger histroyManger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.activity_viewpager);
		
		WaybillUIManger queryManger=new WaybillUIManger(this);
		histroyManger=new WaybillUIManger(this);
		
		View tranView=getLayoutInflater().inflate(R.layout.fragment_transparent, null);
		View queryView=queryManger.getView(1);
		View histroy=histroyManger.getView(2);
		
		List<View> mViews=new ArrayList<View>();
		mViews.add(tranView);
		mViews.add(queryView);
		mViews.add(histroy);
		
		mViewPager=(ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new MyViewPagerAdapt(mViews));
		mViewPager.setCurrentItem(1);
		// The start page is set before the listener is attached, so opening on page 1 triggers no
		// callback.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Holds the position from the latest onPageScrolled call and stays -1 until the first
		 * scroll; state 0 below is SCROLL_STATE_IDLE.
		 */
		int onPageScrolled=-1;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			System.out.println("onPageScrollStateChanged--->"+arg0);
			
			 // settled on the transparent first page: close the activity
			 if(onPageScrolled==0&&arg0==0){
				 finish();
			 }
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			onPageScrolled=arg0;
			
		}

		@Override
		public void onPageSelected(int arg0) {
			if(arg0==2){
				// Calls getView(2) again and ignores the result, while the pager keeps showing the
				// view built in initView.
				histroyManger.getView(2);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_item1:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.radio_item2:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.title_back:
			onBcakClick();
			break;
		}
	}
	
	@Override
	public void onBcakClick() {
		mViewPager.setCurrentItem(0);
	}
	
	@Override
	protected String getTAG() {
		return TAG;
	}

}
