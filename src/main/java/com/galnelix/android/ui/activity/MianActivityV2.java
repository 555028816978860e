/*
 * Hosts a two-tab home screen inside a SlideMenu. The main layout and the settings layout are
 * inflated into the menu, a side fragment fills the slidemeun container, and two content fragments
 * share the fragment container. Both content fragments are added hidden up front. switchFragment
 * shows one and hides the other in one transaction, then switchTab repaints the tab row and
 * records mIndex. The message fragment has this activity as its listener, and a positive count it
 * reports is shown on the second tab's indicator.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.ui.fragment.MainPageFragment;
import com.galnelix.android.ui.fragment.MessageFragment;
import com.galnelix.android.ui.fragment.SlideSettingFragment;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.SlideMenu;

import java.util.ArrayList;
import java.util.List;

public class MianActivityV2 extends FragmentActivity implements View.OnClickListener, MessageFragment.NoticeMessageListner {

	/**
	 * Time of the last back press that showed the exit prompt, in epoch milliseconds. Starting at
	 * 0 puts the first press outside the ten-second window.
	 */
	private long LastKeyDwonTime = 0;
	private SlideMenu mSlideMenu;
	/**
	 * Index of the shown tab. -1 means none yet, so the first switchFragment(0) is never skipped.
	 */
	private  int mIndex = -1;
	/**
	 * Views of one tab cell, kept so switchTab and the count callback can restyle them without
	 * looking them up again.
	 */
	private class TabItem
	{
		private ImageView image;
		private TextView name;
		private TextView indicator;
	}
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<TabItem> mTabItems = new ArrayList<TabItem>();
	/**
	 * normalImages, pressImage and names are read by the same index as mTabItems and mFragments,
	 * so all five must keep the same length and order.
	 */
	private int[] normalImages ={R.drawable.main_page,R.drawable.message_gray};
	private int[] pressImage = {R.drawable.main_page_green,R.drawable.message_green};
	private String[] names ={"主页","消息"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: the fragments below are added anew each time.
		super.onCreate(null);
		// The SlideMenu is the content root. It must be set before attachLayout inflates into it
		// and before initView looks up views from those layouts.
		mSlideMenu = new SlideMenu(this);
		setContentView(mSlideMenu);
		
		// Layouts are attached as children in call order: the main content first, then the
		// settings panel.
		attachLayout(R.layout.activity_main);
		attachLayout(R.layout.setting);
		initView();
		initSlideMenu();
		initTabs();
		switchFragment(0);
	}
	private void initView() {
		// Clearing stops the lists from gaining duplicates if initView runs again.
		mFragments.clear();
        mTabItems.clear();
		// The title back button is reused as the slide menu toggle: its text is cleared, an icon
		// is set and this activity handles its click.
		Button back = (Button) findViewById(R.id.title_back);
		back.setText("");
		back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.slide_menu), null,
				null, null);
		back.setOnClickListener(this);
	
		TextView tittle = (TextView) findViewById(R.id.tv_tittle);
		tittle.setText("示例公司");
		
		MainPageFragment mainPageFragment = new MainPageFragment();
		MessageFragment messageFragment = new MessageFragment();
		messageFragment.setNoticeListner(this);
		mFragments.add(mainPageFragment);
		mFragments.add(messageFragment);
		// Each fragment is added and hidden in one transaction, so switchFragment only shows and
		// hides and never adds.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for(Fragment mFragment:mFragments)
		{
			transaction.add(R.id.fragment, mFragment);
			transaction.hide(mFragment);
		}
		transaction.commit();
		
	
	}

	private void initSlideMenu() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().add(R.id.slidemeun, new SlideSettingFragment()).commit();
	}

	private void initTabs() {
		ViewGroup topTab = (ViewGroup) findViewById(R.id.tabs);
		for(int i =0;i<names.length;i++)
		{
			// A final copy of the loop index is captured by the anonymous listener, so each tab
			// switches to its own index.
			final int now = i;
			TabItem item = new TabItem();
			// Inflated without a parent, so layout params are set here. Width 0 with weight 1 lets
			// a LinearLayout parent split the row equally, giving two tabs half each.
			View tab = getLayoutInflater().inflate(R.layout.tab_main, null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			tab.setLayoutParams(param);
			tab.getLayoutParams();
			item.image = (ImageView) tab.findViewById(R.id.iv_tab);
			item.name = (TextView) tab.findViewById(R.id.tv_tab);
			item.indicator = (TextView) tab.findViewById(R.id.indicator);
			tab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switchFragment(now);
				}
			});
			topTab.addView(tab);
			mTabItems.add(item);
		}
	}
	private void switchFragment(int to)
	{
		// A click on the tab already shown does nothing.
		if(mIndex != to)
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for(int i =0;i<mFragments.size();i++)
			{
				if(i == to){
					transaction.show(mFragments.get(i));
				}else {
					// Only a visible fragment needs hiding; the others have stayed hidden since
					// initView.
					if(mFragments.get(i).isVisible())
					{
						transaction.hide(mFragments.get(i));
					}
				}
			}
			transaction.commit();
			switchTab(to);
		}
	}
	
	private void switchTab(int to)
	{
		// Every tab is first reset to its gray normal look, then the selected one gets its pressed
		// image, green text and a hidden indicator. With to = 1, tab 0 ends gray and tab 1 green.
		for (int i = 0; i < mTabItems.size(); i++) {
			TabItem item =mTabItems.get(i);
			item.name.setText(names[i]);
			item.name.setTextColor(getResources().getColor(R.color.gray));
			item.image.setImageResource(normalImages[i]);
			if(to == i)
			{
				item.image.setImageResource(pressImage[i]);
				item.name.setTextColor(getResources().getColor(R.color.green));
				item.indicator.setVisibility(View.INVISIBLE);
			}
		}
		// mIndex changes only after the commit, which is what lets switchFragment skip repeat
		// clicks.
		mIndex = to;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			mSlideMenu.open(false,true);
			break;
		default:
			break;
		}
	}

	private void attachLayout(int resourceId) {
		// -1 is treated as no layout and skipped. Inflated views attach straight into mSlideMenu.
		if (resourceId != -1)
			getLayoutInflater().inflate(resourceId, mSlideMenu, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A second press less than 10,000 ms after the prompt finishes the activity. A press
			// at 12,000 ms only refreshes the time and prompts again.
			if (System.currentTimeMillis() - LastKeyDwonTime < 10 * 1000) {
				finish();
			} else {
				LastKeyDwonTime = System.currentTimeMillis();
				DialogManger.showLongToast(this, "再按一次退出");
			}
			// Returning true consumes the back key, so the default handling never runs for it.
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void OnMessageNotReadResonpse(int number) {
	// Counts of 0 or less leave the indicator unchanged. The indicator is on tab index 1, the
	// message fragment's tab, so the tabs must already be built.
	if(number > 0)
	{
		mTabItems.get(1).indicator.setText(number+"");
		mTabItems.get(1).indicator.setVisibility(View.VISIBLE);
	}
	}
}
