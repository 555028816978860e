/*
 * Adapter for choosing online OA users. Rows come from users, while each box is ticked from
 * membership in selectUsers, which a tap changes in place. The two lists may differ: users is what
 * is listed, selectUsers is the shared selection. Membership uses OnlineOAUser.equals, so users
 * are matched by id.
 */
package com.galnelix.android.ui.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.OnlineOAUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows users with a check box; ticking toggles the user in selectUsers, the caller's list.
 */
public class OnlineOASelectedUserAdapt extends BaseAdapter {

	private Context mContext;
	private List<OnlineOAUser> selectUsers;
	private List<OnlineOAUser> users;

	/** 已选人员：显示打开时的已选列表，取消勾选的人员仍留在列表中可重新勾选 */
	public OnlineOASelectedUserAdapt(Context context, List<OnlineOAUser> selectUsers) {
		// The copy is what keeps rows from vanishing: if selectUsers itself were listed, each
		// untick would remove a row.
		this(context, selectUsers, new ArrayList<OnlineOAUser>(selectUsers));
	}

	public OnlineOASelectedUserAdapt(Context context, List<OnlineOAUser> selectUsers, List<OnlineOAUser> users) {
		this.mContext = context;
		this.selectUsers = selectUsers;
		this.users = users;
	}

	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_onlineoa_departmnet, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.image = (CheckBox) convertView.findViewById(R.id.image);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			// One listener per recycled row; getView rebinds it to the row's current user, so a
			// tap acts on the user now shown.
			viewHolder.listner = new SelectClickListner();
			// Taps are taken on the img_linear view, and the box is then redrawn from selectUsers.
			convertView.findViewById(R.id.img_linear).setOnClickListener(viewHolder.listner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OnlineOAUser user = users.get(position);
		viewHolder.listner.setUser(user);
		viewHolder.name.setText(user.getName());
		viewHolder.job.setText(user.getUserjob());
		// Ticks are recomputed from selectUsers on every bind, so a recycled row never keeps an
		// old tick.
		viewHolder.image.setChecked(selectUsers.contains(user));
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView job;
		CheckBox image;
		SelectClickListner listner;
	}

	private class SelectClickListner implements View.OnClickListener {

		private OnlineOAUser user;

		public void onClick(View v) {
			// Toggle example: with selectUsers [A], tapping B gives [A, B], and tapping A then
			// gives [B]; notifyDataSetChanged redraws every box.
			if (selectUsers.contains(user))
				selectUsers.remove(user);
			else
				selectUsers.add(user);
			notifyDataSetChanged();
		}

		public void setUser(OnlineOAUser user) {
			this.user = user;
		}
	}
}
