/*
 * Shows locally stored push messages in a list backed by the messages field, which the inner
 * adapter reads directly. onResume refills that list from NoticeMessageDB.queryAll and separately
 * asks queryNotRead for the unread count, which goes to the listener set by setNoticeListner. A
 * tap sets isread, saves the message with updata, redraws so the title turns grey, and shows it in
 * a dialog.
 */
package com.galnelix.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.NoticeMessage;
import com.galnelix.android.db.BaseDB;
import com.galnelix.android.db.NoticeMessageDB;
import com.galnelix.android.untils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：列出推送消息，点击查看并标记已读
 */
public class MessageFragment extends Fragment {

	/**
	 * Optional; when null, unread counts are dropped.
	 */
	private NoticeMessageListner noticeListner;
	/**
	 * The same list object for the fragment's lifetime; onResume clears and refills it, so the
	 * adapter never needs a new list.
	 */
	private List<NoticeMessage> messages = new ArrayList<NoticeMessage>();
	private NoticeMessageDB messageDB = new NoticeMessageDB();
	private BaseAdapter mAdapt;

	/** 未读消息数量回调 */
	public interface NoticeMessageListner {
		void OnMessageNotReadResonpse(int number);
	}

	public void setNoticeListner(NoticeMessageListner noticeListner) {
		this.noticeListner = noticeListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_message);
		mAdapt = new MessageAdapt();
		listView.setAdapter(mAdapt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into messages because the list has no header rows.
				NoticeMessage message = messages.get(position);
				message.setIsread(true);
				// Only isread changes before saving; read_time is left as it was. The listener's
				// unread count is not updated here and refreshes only on the next onResume.
				messageDB.updata(message);
				mAdapt.notifyDataSetChanged();
				DialogFactory.ToastDialog(getActivity(), message.getTitle(), message.getContent());
			}
		});
		return view;
	}

	/** 回到界面时重新读取消息，并报告未读数量 */
	@Override
	public void onResume() {
		super.onResume();
		// The two queries are made independently; nothing here orders their callbacks.
		messageDB.queryAll(new BaseDB.IOnDBResonpse() {
			@SuppressWarnings("unchecked")
			public void onDBSuccess(Object obj) {
				// Clearing before addAll replaces the old contents; onDBNull leaves the previous
				// messages on screen.
				messages.clear();
				messages.addAll((List<NoticeMessage>) obj);
				mAdapt.notifyDataSetChanged();
			}

			public void onDBNull() {
			}
		});
		messageDB.queryNotRead(new BaseDB.IOnDBResonpse() {
			public void onDBSuccess(Object obj) {
				// The null check lets onResume run before any listener is set.
				if (noticeListner != null)
					noticeListner.OnMessageNotReadResonpse(((List<?>) obj).size());
			}

			// An empty result does not call the listener, so the last reported count stays as it
			// was.
			public void onDBNull() {
			}
		});
	}

	private class MessageAdapt extends BaseAdapter {

		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when no recycled row is given; text1 and text2 are looked up on
				// every bind, since no holder is kept.
				convertView = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, null);
			}
			NoticeMessage message = messages.get(position);
			TextView title = (TextView) convertView.findViewById(android.R.id.text1);
			title.setText(message.getTitle());
			// 未读黑色，已读灰色
			title.setTextColor(message.isIsread() ? Color.GRAY : Color.BLACK);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getContent());
			return convertView;
		}
	}
}
