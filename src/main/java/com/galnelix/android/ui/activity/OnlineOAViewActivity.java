/*
 * Shows one official document, identified by the "oaId" intent extra, as two tabs: a content view
 * and a reply view. Each tab is a fragment that gets the same id in its arguments. The toolbar is
 * titled with the id and its back icon closes the screen. Tab clicks on the top bar go through
 * OnTabClick to changeFragment, which adds both fragments to one container and switches between
 * them with hide and show rather than replacing them.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galnelix.android.R;
import com.galnelix.android.ui.fragment.OnlineOAReplyFragment;
import com.galnelix.android.ui.fragment.OnlineOAViewContentFragment;
import com.galnelix.android.ui.view.MyTopView;

import java.util.ArrayList;
import java.util.List;

public class OnlineOAViewActivity extends BaseActivity implements MyTopView.OnTopTabClick{
	
	private static final String TAG="OnlineOAViewActivity";
	
	/**
	 * Compared with the requested index in changeFragment; starting at -1 means the first call,
	 * for tab 0, is never skipped.
	 */
	private int mIndex=-1;
	private List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: the fragments below are added anew each time.
		super.onCreate(null);
		setContentView(R.layout.activity_onlineoa_viewcontent);
		initView();
		
	}
	

	private void initView(){
		fragments=new ArrayList<Fragment>();
		Bundle extras = getIntent().getExtras();
		String oaId = extras.getString("oaId");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("公文" +oaId+"详情");
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyTopView topview=(MyTopView) findViewById(R.id.topview);
		topview.addItems("查看公文","回复公文");
		topview.setOnTopTabClick(this);
		//创建选项卡Fragment
		Fragment fragment1=new OnlineOAViewContentFragment();
		Fragment fragment2=new OnlineOAReplyFragment();
		Bundle bundle=new Bundle();
		bundle.putString("oaId", oaId);
		// Both fragments are given this one Bundle, so both read the same oaId.
		fragment1.setArguments(bundle);
		fragment2.setArguments(bundle);
		fragments.add(fragment1);
		fragments.add(fragment2);
		changeFragment(0);
	}
	

	@Override
	protected String getTAG() {
		return TAG;
	}


	@Override
	public void OnTabClick(int number) {
		changeFragment(number);
	}
	
	
	private void changeFragment(int index){
		if(mIndex == index){
			return;
		}
		FragmentManager manager=getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		for(int i=0;i<fragments.size();i++){
			Fragment fragment = fragments.get(i);
			if(!fragment.isAdded()){
				ft.add(R.id.fragment, fragment);
			}
			// Each fragment is hidden and only the one at index is shown again in the same
			// transaction, so an index with no fragment, such as 2, leaves both hidden.
			ft.hide(fragment);
			if(i==index){
				ft.show(fragment);
			}
		}
		ft.commit();
	}


	
	
}
