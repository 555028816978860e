package com.galnelix.android.ui.view.sticklistheade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * @ClassName: StickyListHeadersAdapter
 * @Description: 复写该类，可以实现listview中悬停的列表
 * 
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * @Title: getHeaderView
	 * @Description: 返回悬停组件
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * @return: View
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * @Title: getHeaderId
	 * @Description: 返回关键字，默认是从0开始
	 * @param position
	 * @return
	 * @return: long
	 */
	long getHeaderId(int position);

}
