/*
 * Lists users first and departments after them, for choosing receivers. User rows show "name(job)"
 * and a check image tied to selectedUsers; department rows show only a forward area. getItem maps
 * positions below userList.size() to users and the rest to departments, and getView casts by the
 * same split. Tapping a user's check area toggles that user in the caller's selectedUsers list and
 * redraws.
 */
package com.galnelix.android.ui.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.OADepartment;
import com.galnelix.android.bo.OnlineOAUser;

import java.util.List;

public class SelectReciverAdapt extends BaseAdapter {

	private StringBuffer sb;
	private Context mContext;
	private List<OADepartment> departmentList;
	private List<OnlineOAUser> userList;
	/**
	 * Shared with the caller by reference, so toggles made here are visible outside the adapter.
	 */
	private List<OnlineOAUser> selectedUsers;

	public SelectReciverAdapt(Context context, List<OnlineOAUser> userList,
			List<OnlineOAUser> selectedUsers, List<OADepartment> departmentList) {
		this.mContext = context;
		this.userList = userList;
		this.selectedUsers = selectedUsers;
		this.departmentList = departmentList;
	}

	public int getCount() {
		// For example, 2 users and 3 departments give 5 rows: positions 0 and 1 are users, and 2
		// to 4 are departments 0 to 2.
		return userList.size() + departmentList.size();
	}

	public Object getItem(int position) {
		Object user = null, department = null;
		// Only one branch matches any position; a position at or beyond getCount throws from
		// departmentList.get.
		if (position >= userList.size())
			department = departmentList.get(position - userList.size());
		if (position < userList.size()) {
			user = userList.get(position);
		}
		return user == null ? department : user;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The listener is created once per row view and wired to the check area; only its
			// position changes when the row is rebound.
			viewHolder.personClick = new OnSelectedPersonClick();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_select_receiver, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.check = (ImageView) convertView
					.findViewById(R.id.img_check);
			viewHolder.forward = (ImageView) convertView
					.findViewById(R.id.img_forward);
			viewHolder.checkLinear = convertView.findViewById(R.id.linear_check);
			viewHolder.checkLinear.setOnClickListener(viewHolder.personClick);
			viewHolder.forwardLinear = convertView.findViewById(R.id.linear_forward);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The cast holds because getItem returns a department for positions in this range.
		if (position >= userList.size()) {
			OADepartment department = (OADepartment) getItem(position);
			viewHolder.name.setText(department.getName());
			viewHolder.checkLinear.setVisibility(View.GONE);
			viewHolder.forwardLinear.setVisibility(View.VISIBLE);
		}
		if (position < userList.size()) {
			OnlineOAUser user = (OnlineOAUser) getItem(position);
			// A recycled department row left the check area hidden and the forward area shown.
			viewHolder.checkLinear.setVisibility(View.VISIBLE);
			viewHolder.forwardLinear.setVisibility(View.GONE);
			viewHolder.personClick.setPosition(position);
			// Builds the label as name(job); for example, name A and job B show as A(B).
			StringBuffer sb = new StringBuffer();
			sb.append(user.getName());
			sb.append("(");
			sb.append(user.getUserjob());
			sb.append(")");
			viewHolder.name.setText(sb.toString());
			// The check image follows membership in selectedUsers, which contains tests with
			// equals.
			if (selectedUsers.contains(user))
				viewHolder.check.setImageResource(R.drawable.ic_check_box_green_24dp);
			else
				viewHolder.check.setImageResource(R.drawable.ic_check_box_outline_green_wgite_24dp);
		}
		return convertView;
	}

	private class ViewHolder {

		// 人员姓名
		public TextView name;

		// 人员选中按钮
		public ImageView check;
		/**
		 * Click handler for checkLinear, kept in the holder so each bind can update its position.
		 */
		public OnSelectedPersonClick personClick;
		// 部门前进按钮
		public ImageView forward;
		
		public View forwardLinear;
		public View checkLinear;

	}

	private class OnSelectedPersonClick implements View.OnClickListener {
		/**
		 * Indexes userList directly, since users start at position 0 in this adapter.
		 */
		private int position = 0;

		public void onClick(View v) {
			// Removes the user if it is already selected and adds it otherwise, so a second tap
			// restores the previous state.
			if (selectedUsers.contains(userList.get(position)))
				selectedUsers.remove(userList.get(position));
			else
				selectedUsers.add(userList.get(position));
			// Redraws all rows so each check image matches the selection.
			notifyDataSetChanged();
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

}
