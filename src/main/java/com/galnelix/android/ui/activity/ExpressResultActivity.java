/*
 * Shows a Waybill received in the launching intent's extras under data across four pager pages: a
 * transparent page, the waybill, its transport records and its sign record. The transport list and
 * the sign record are parsed from JSON strings held by the waybill, and each page is built by a
 * separate ExpressResultUIManger using targets 1 to 3. Header items jump to pages 1 to 3, while
 * back and title_back move to page 0, where the shared MyOnPageChangeListener decides what
 * happens.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galnelix.android.R;
import com.galnelix.android.bo.Waybill;
import com.galnelix.android.bo.WaybillSign;
import com.galnelix.android.bo.WaybillTransport;
import com.galnelix.android.ui.adapt.MyOnPageChangeListener;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.ExpressResultUIManger;
import com.galnelix.android.ui.manger.MainUIManager;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;

public class ExpressResultActivity extends BaseActivity implements BaseActivity.IOnClickBack,View.OnClickListener {

	private static final String TAG="ExpressResultActivity";
	private ViewPager mViewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		
		setContentView(R.layout.activity_viewpager);
		
		// Requires extras that hold a Waybill under the key data.
		Waybill mWaybill=(Waybill) getIntent().getExtras().get("data");

		List<WaybillTransport> mWaybillTransports=JsonUntils.getObjectList(mWaybill.getTransports(), WaybillTransport.class);
		WaybillSign mWaybillSign=JsonUntils.getObject(mWaybill.getSign(), WaybillSign.class);
		
		MainUIManager waybillManger=new ExpressResultUIManger(this);
		MainUIManager transUIManger=new ExpressResultUIManger(this);
		MainUIManager signUIManger=new ExpressResultUIManger(this);
		
		View  transparentView=getLayoutInflater().inflate(R.layout.fragment_transparent, null);
		View  waybillView=waybillManger.getView(1,mWaybill);
		View  transportView=transUIManger.getView(2,mWaybillTransports);
		View  signView=signUIManger.getView(3,mWaybillSign);
		
		// Page indexes follow this insertion order, and onClick uses them to jump to pages 1 to 3.
		List<View> pages=new ArrayList<View>();
		pages.add(transparentView);
		pages.add(waybillView);
		pages.add(transportView);
		pages.add(signView);
		
		mViewPager=(ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(new MyViewPagerAdapt(pages));
		// Opens on the waybill page rather than the transparent page 0.
		mViewPager.setCurrentItem(1);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	
	}
	
	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	public void onBcakClick() {
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_waybill:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.item_trans:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.item_sign:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.title_back:
			mViewPager.setCurrentItem(0);
			break;
		}
	}

}
