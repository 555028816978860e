/*
 * List adapter showing only each OA notice's title in a one-line platform row. The notice list is
 * held by reference, and a row is inflated only when no recycled view is passed in.
 */
package com.galnelix.android.ui.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnelix.android.bo.OANotice;

import java.util.List;

/**
 * OA通知列表
 */
public class OANoticeAdapt extends BaseAdapter {

	private List<OANotice> noticeList;
	private Activity mActivity;

	public OANoticeAdapt(List<OANotice> noticeList, Activity activity) {
		this.noticeList = noticeList;
		this.mActivity = activity;
	}

	public int getCount() {
		return noticeList.size();
	}

	public Object getItem(int position) {
		return noticeList.get(position);
	}

	/**
	 * Position serves as the id, so ids change when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(noticeList.get(position).getTitle());
		return convertView;
	}
}
