/*
 * Shows four OA lists under a MyTopView tab bar, each an OnlineOAListFragment set to its own
 * status code. Only the chosen list is visible in the fragment container. OnTabClick adds any
 * fragment not yet added and shows the one at the given index. A search fragment sits in
 * linear_search, which is visible only while the toolbar SearchView has focus, and each submitted
 * query is posted to the default EventBus as an OASearchEvent. initView must run before the
 * options menu is built, since the focus listener uses searchLinear.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galnelix.android.R;
import com.galnelix.android.events.OASearchEvent;
import com.galnelix.android.ui.fragment.OnlineOAListFragment;
import com.galnelix.android.ui.fragment.OnlineSearchOAFragment;
import com.galnelix.android.ui.view.MyTopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * 类名:在线的OA列表<br>
 */
public class OnlineOAListActivity extends BaseActivity implements MyTopView.OnTopTabClick, View.OnClickListener {
	private static final String TAG = "OnlineOAActivity";

	private List<Fragment> fragments;
	private SearchView searchView;
	private View searchLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: the fragments below are added anew each time.
		super.onCreate(null);
		setContentView(R.layout.view_test);
		initView();
		initToolbar();

	}

	/*** 初始化Toolbar */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("OA列表");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		/****** 搜索 */
		searchLinear = findViewById(R.id.linear_search);
		/****** 搜索 */
		MyTopView topView = (MyTopView) findViewById(R.id.tabs);

		// The fragments list below is indexed by the number OnTabClick receives, so its order is
		// paired with these labels.
		topView.addItems("未查看", "关注", "已查看", "已发送");
		topView.setOnTopTabClick(this);
		fragments = new ArrayList<>();
		OnlineOAListFragment onlineOAListFragment1 = new OnlineOAListFragment();
		OnlineOAListFragment onlineOAListFragment2 = new OnlineOAListFragment();
		OnlineOAListFragment onlineOAListFragment3 = new OnlineOAListFragment();
		OnlineOAListFragment onlineOAListFragment4 = new OnlineOAListFragment();
		// OA状态：未查看、关注、已查看、已发送
		onlineOAListFragment1.setOaStatus(1001);
		onlineOAListFragment2.setOaStatus(1);
		onlineOAListFragment3.setOaStatus(1004);
		onlineOAListFragment4.setOaStatus(1005);
		fragments.add(onlineOAListFragment1);
		fragments.add(onlineOAListFragment2);
		fragments.add(onlineOAListFragment3);
		fragments.add(onlineOAListFragment4);
		// Shows the first list. This call also adds all four fragments, since none has been added
		// yet.
		OnTabClick(0);

		/*** 搜索 */
		OnlineSearchOAFragment fragment = new OnlineSearchOAFragment();
		// The search fragment goes in its own transaction, into the container that the SearchView
		// focus listener shows and hides.
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		mTransaction.add(R.id.linear_search, fragment);
		mTransaction.commit();
		/*** 搜索 */
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	public void OnTabClick(int number) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// A fragment already added is only hidden or shown, not added again.
			if (!fragment.isAdded())
				fragmentTransaction.add(R.id.fragment, fragment);
			// Every fragment is hidden and the chosen one shown again in the same transaction. For
			// number 2, only the third list ends visible.
			fragmentTransaction.hide(fragment);
			if (i == number)
				fragmentTransaction.show(fragment);
		}
		fragmentTransaction.commit();

	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.onlineoa_oalist, menu);
		MenuItem item = menu.findItem(R.id.serach);
		searchView = (SearchView) MenuItemCompat.getActionView(item);
		searchView.setQueryHint("OA号/标题/发件人/部门");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			// One event object serves every submit; its keyword is overwritten before each post.
			OASearchEvent event = new OASearchEvent();

			@Override
			public boolean onQueryTextSubmit(String query) {
				event.setKeyWord(query);
				EventBus.getDefault().post(event);
				// Returning false leaves the SearchView's own submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search panel shows only while the search field has focus; on losing focus
				// GONE removes it from layout.
				if (hasFocus) {
					searchLinear.setVisibility(View.VISIBLE);
				} else {
					searchLinear.setVisibility(View.GONE);
				}
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

}
