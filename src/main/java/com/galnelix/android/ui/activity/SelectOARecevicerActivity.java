/*
 * Works on one copy of the caller's selection. It builds the three tab fragments once in initView,
 * keeps them in fragments, and switches between them by hiding and showing rather than replacing,
 * so each keeps its views while hidden. Text in the search box moves to the search tab and is
 * broadcast on EventBus. The ok menu item hands the copy back. The back arrow finishes without
 * setting a result, so the caller's list stays unchanged.
 */
package com.galnelix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnelix.android.R;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.events.UserSeachEvent;
import com.galnelix.android.ui.fragment.OnlineOASearchUserFragment;
import com.galnelix.android.ui.fragment.OnlineOASelectUserFragment;
import com.galnelix.android.ui.fragment.OnlineOASelectedUserFragment;
import com.galnelix.android.ui.view.MyTopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择公文接收人：部门、搜索、已选三个选项卡共用一个已选列表，确定后以"select"返回
 */
public class SelectOARecevicerActivity extends BaseActivity implements MyTopView.OnTopTabClick {

	private static final String TAG = "SelectOARecevicerActivity";
	/**
	 * Index of the search tab, both among topView's items and in fragments, so both must keep the
	 * order 部门, 搜索, 已选.
	 */
	private static final int SEARCH = 1;
	/**
	 * The same list object is handed to all three fragment factories and is the one returned on
	 * ok.
	 */
	private ArrayList<OnlineOAUser> selectUsers;
	private List<Fragment> fragments;
	private MyTopView topView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No saved fragments are restored: the fragments below are added anew each time.
		super.onCreate(null);
		setContentView(R.layout.activity_selectoa_receiver);
		// 复制一份，确定前不改动调用者的列表
		selectUsers = new ArrayList<OnlineOAUser>((Collection<OnlineOAUser>) getIntent().getExtras().getSerializable("select"));
		initView();
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("选择接收人");
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		EditText searchInput = (EditText) findViewById(R.id.et_search);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box does nothing: it neither switches tab nor posts an event.
				if (s.length() != 0) {
					// 切换到搜索选项卡
					((ViewGroup) topView.getChildAt(0)).getChildAt(SEARCH).performClick();
					// Every EventBus subscriber to UserSeachEvent gets the full current text on
					// each non-empty change.
					EventBus.getDefault().post(new UserSeachEvent(s.toString()));
				}
			}
		});
		topView = (MyTopView) findViewById(R.id.topview);
		topView.addItems("部门", "搜索", "已选");
		topView.setOnTopTabClick(this);
		fragments = new ArrayList<Fragment>();
		// Order must match the tab labels above, since OnTabClick uses the tab number as an index
		// into fragments.
		fragments.add(OnlineOASelectUserFragment.newInstance(selectUsers));
		fragments.add(OnlineOASearchUserFragment.getInstance(selectUsers));
		fragments.add(OnlineOASelectedUserFragment.getInstance(selectUsers));
		// Shows the department tab first; this first call also adds all three fragments to
		// R.id.fragment in one transaction.
		OnTabClick(0);
	}

	@Override
	public void OnTabClick(int number) {
		// Hides every fragment, then shows only the one at number. For example, number 1 leaves 0
		// and 2 hidden and 1 shown. A number outside 0 to 2 leaves all hidden.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// isAdded stops a fragment being added again when the tab is switched later.
			if (!fragment.isAdded())
				ft.add(R.id.fragment, fragment);
			ft.hide(fragment);
			if (i == number)
				ft.show(fragment);
		}
		// commit is applied asynchronously by the FragmentManager, on a later pass of the main
		// loop.
		ft.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the ok item sets a result; other items fall through to the base handling.
		if (item.getItemId() == R.id.ok) {
			Bundle bundle = new Bundle();
			// The edited copy goes back under the same "select" key it arrived under, so the
			// caller reads it the same way.
			bundle.putSerializable("select", selectUsers);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getTAG() {
		return TAG;
	}
}
