/*
 * Lists online OA documents with title, sender, department, receive date, a type marker and a star
 * toggle. Tapping a star area flips isStar on the item at once, redraws, and sends the new value
 * to the server. OnStarReonpse then shows a toast on success; on failure or error it flips the
 * flag back and redraws. The star shown is therefore optimistic until the reply arrives. Each
 * row's holder owns one OnStarClick, and its position is reset on every bind.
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
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OnlineOABO;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class OnlineOAAdapt extends BaseAdapter implements IConstValue{
	private List<OnlineOABO> dates;
	private Context mContext; 
	/**
	 * Formats receive dates as year, month and day joined by hyphens.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	public OnlineOAAdapt(List<OnlineOABO> dates,Context context){
		this.dates = dates;
		this.mContext = context;
	}
	
	public int getCount() {
		return dates.size();
	}

	public Object getItem(int position) {
		return dates.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// One click listener is created per row view; because rows are recycled, its position
			// is set in each bind rather than fixed here.
			viewHolder.starClick = new OnStarClick();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oa_online, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.sender = (TextView) convertView.findViewById(R.id.tv_sender);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.department = (TextView) convertView.findViewById(R.id.tv_department);
			viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.star = (ImageView) convertView.findViewById(R.id.img_star);
			View linear_star = convertView.findViewById(R.id.linear_star);
			linear_star.setOnClickListener(viewHolder.starClick);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		OnlineOABO oa = dates.get(position);
		viewHolder.title.setText(oa.getTitle());
		viewHolder.sender.setText(oa.getSender());
		viewHolder.department.setText(oa.getSenderDepartment());
		viewHolder.date.setText(sdf.format(oa.getReceiveDate()));
		viewHolder.starClick.setPosition(position);
		// An isStar of 0 shows the solid star drawable and 1 shows the border one; any other value
		// leaves the image the recycled row last had.
		switch (oa.getIsStar()) {
		case 0:
			viewHolder.star.setImageResource(R.drawable.ic_star_border_green_soid_48dp);
			break;

		case 1:
			viewHolder.star.setImageResource(R.drawable.ic_star_border_green_48dp);
			break;
		}
		// Type "0" hides the type marker and "1" shows it; other values keep the recycled row's
		// visibility, and a null type makes the String switch throw.
		switch (oa.getType()) {
		case "0":
			viewHolder.type.setVisibility(View.INVISIBLE);
			break;

		case "1":
			viewHolder.type.setVisibility(View.VISIBLE);
			break;
		}
		return convertView;
	}

	private class ViewHolder{
		public TextView oaid;
		public TextView title;
		public TextView sender;
		public TextView date;
		public TextView department;
		public TextView type;
		public ImageView star;
		public OnStarClick starClick;
	}

	/**
	 * The position comes from the row's most recent bind, so a click acts on the item the row
	 * shows now.
	 */
	private class OnStarClick implements View.OnClickListener{
		private int position;
		
		public void onClick(View v) {
			OnlineOABO oa = dates.get(position);

			// Flips 0 to 1 or 1 to 0; any other value is left as it is but is still sent.
			switch (oa.getIsStar()) {
			case 0:
				oa.setIsStar(1);
				break;

			case 1:
				oa.setIsStar(0);
				break;
			}
			// Redraws before the request is sent, so the new star appears without waiting for the
			// server.
			notifyDataSetChanged();

			// The request map gets the OA id and the new star value as text; for example, starring
			// an item sends target "1".
			Map<String, String> map = HttpClientUntils.getRequestMap();
			map.put("oaid", oa.getOaID());
			map.put("target", "" + oa.getIsStar());

			// The reply handler stores the position and the target value from this click, so the
			// reply knows which item to roll back and which message to show.
			OnStarReonpse starReonpse = new OnStarReonpse();
			starReonpse.setPosition(position);
			starReonpse.setTarget(oa.getIsStar());
			HLNetWorKRequest request = new HLNetWorKRequest(
					"http://203.0.113.10/HLWLForAndroid/onlineoastarOA.action", map, starReonpse);
			request.excute();
		}
		
		public void setPosition(int position){
			this.position = position;
		}

	}

	private class OnStarReonpse implements HLNetWorkResponse.onResponseLinstener{
		private int target;
		private int position;

		public void onGetResponse() {
		}

		/**
		 * Target 0 means the item was unstarred and 1 means it was starred. Only a toast is needed
		 * because the flag already changed on click.
		 */
		public void onResponseSuccess(ResponseBO response) {

			switch (target) {
			case 0:
				DialogManger.showShortToast(mContext, "已从关注列表移除");
				break;

			case 1:
				DialogManger.showShortToast(mContext, "已添加到关注列表");
				break;
			}
		}

		/**
		 * Undoes the optimistic toggle by setting the flag opposite to target, then shows a toast
		 * and redraws; the item is looked up again by the saved position.
		 */
		public void onResponseFail() {
			OnlineOABO oa = dates.get(position);
			switch (target) {
			case 0:
				oa.setIsStar(1);
				DialogManger.showShortToast(mContext, "从关注列表移除失败，请重试");
				break;

			case 1:
				oa.setIsStar(0);
				DialogManger.showShortToast(mContext, "添加到关注列表失败，请重试");
				break;
			}
			notifyDataSetChanged();
		}

		/**
		 * Same rollback as onResponseFail, with the server's error text appended to the toast.
		 */
		public void onResponseError(ResponseBO response) {
			OnlineOABO oa = dates.get(position);
			switch (target) {
			case 0:
				oa.setIsStar(1);
				DialogManger.showShortToast(mContext,
						"从关注列表移除失败" + response.getErrorInfo());
				break;

			case 1:
				oa.setIsStar(0);
				DialogManger.showShortToast(mContext,
						"添加到关注列表失败" + response.getErrorInfo());
				break;
			}
			notifyDataSetChanged();
		}

		public void setTarget(int target) {
			this.target = target;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}
}
