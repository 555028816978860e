/*
 * Side-menu fragment with two text items sharing one click listener, each starting its own
 * activity.
 */
package com.galnelix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelix.android.R;
import com.galnelix.android.ui.activity.AppUpdateActivity;
import com.galnelix.android.ui.activity.SettingActivity;

/**
 * 侧滑菜单：设置、检查更新
 */
public class SlideSettingFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slide_setting, null);
		view.findViewById(R.id.tv_setting).setOnClickListener(this);
		view.findViewById(R.id.tv_update).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both items share this listener, so the view id picks the target; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.tv_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.tv_update:
			startActivity(new Intent(getActivity(), AppUpdateActivity.class));
			break;
		}
	}
}
