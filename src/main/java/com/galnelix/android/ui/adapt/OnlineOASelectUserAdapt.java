/*
 * Builds a picker list whose row 0 is a ".." entry, followed by users and then departments.
 * Positions 1 through users.size() show the user at position - 1, with a checkbox tied to
 * membership in selectUsers. Later positions show the department at position - users.size() - 1.
 * Tapping a user's check area adds it to or removes it from the selectUsers list the caller passed
 * in.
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
import com.galnelix.android.bo.OnlineOADepartment;
import com.galnelix.android.bo.OnlineOAUser;

import java.util.List;

public class OnlineOASelectUserAdapt extends BaseAdapter {

	private Context mContext;
	private List<OnlineOADepartment> departments;
	private List<OnlineOAUser> users;
	private List<OnlineOAUser> selectUsers;

	public OnlineOASelectUserAdapt(Context context, List<OnlineOAUser> users,
			List<OnlineOAUser> selectUsers,
			List<OnlineOADepartment> departments) {
		this.mContext = context;
		this.users = users;
		this.selectUsers = selectUsers;
		this.departments = departments;
	}

	/**
	 * For example, 3 users and 2 departments give 6 rows: row 0 is "..", rows 1 to 3 are users 0
	 * to 2, and rows 4 and 5 are departments 0 and 1.
	 */
	public int getCount() {
		// the extra row at position 0 is the ".." entry
		return users.size() + departments.size() + 1;
	}

	/**
	 * Returns null here, and 0 as every id, so callers must map positions to users or departments
	 * themselves.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.item_onlineoa_departmnet, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.image = (CheckBox) convertView.findViewById(R.id.image);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.image_linear = convertView.findViewById(R.id.img_linear);
			// One listener is created per row view; its position is refreshed each time the row is
			// bound as a user.
			viewHolder.listner = new SelectClickListner();
			viewHolder.image_linear.setOnClickListener(viewHolder.listner);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			viewHolder.image_linear.setVisibility(View.GONE);
			viewHolder.name.setText("..");
			viewHolder.job.setVisibility(View.GONE);
		}
		if (position > 0 && position <= users.size()) {
			viewHolder.listner.setPosition(position);
			viewHolder.image_linear.setVisibility(View.VISIBLE);
			viewHolder.job.setVisibility(View.VISIBLE);
			viewHolder.job.setText(users.get(position - 1).getUserjob());
			viewHolder.name.setText(users.get(position - 1).getName());
			// The checked state comes from selectUsers.contains, which compares users with equals.
			if (selectUsers.contains(users.get(position - 1)))
				viewHolder.image.setChecked(true);
			else
				viewHolder.image.setChecked(false);
		}
		// Department rows hide the job and the check area, so their listener cannot be tapped.
		if (position > users.size()) {
			viewHolder.job.setVisibility(View.GONE);
			viewHolder.job.setVisibility(View.GONE);
			viewHolder.image_linear.setVisibility(View.GONE);
			viewHolder.name.setText(departments.get(
					position - users.size() - 1).getName());

		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView job;
		CheckBox image;
		View image_linear;
		SelectClickListner listner;
	}

	private class SelectClickListner implements View.OnClickListener {

		private int position = -1;

		public void onClick(View v) {
			// Position holds the row index, which is one past the user index, hence the - 1. The
			// check area is visible only on user rows, and those set the position first.
			if (selectUsers.contains(users.get(position - 1)))
				selectUsers.remove(users.get(position - 1));
			else
				selectUsers.add(users.get(position - 1));
			// Redraws so every checkbox reflects the new selection.
			notifyDataSetChanged();
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

}
