/*
 * Builds and refreshes the driver task screens for an activity: two tabbed, sticky-header task
 * lists (take and send) and two task detail pages, chosen by the int passed to getView(int,
 * Object). getView inflates a layout into mView, wires the adapter and listeners, then calls
 * initButton with the same target and object to label the header, tabs and action buttons. Most
 * clicks, item clicks and long clicks go to the host activity, which is cast to the listener
 * interfaces. The inner DriverTaskDialogManger builds the input and confirm dialogs for task
 * actions, using the outer activity.
 */
package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.bo.DriverSendGoodsTaskBO;
import com.galnelix.android.bo.DriverTakeGoodsTaskBO;
import com.galnelix.android.bo.DriverTaskBO;
import com.galnelix.android.ui.adapt.DriverSendTaskAdapt;
import com.galnelix.android.ui.adapt.DriverTakeTaskAdapt;
import com.galnelix.android.ui.adapt.DriverTaskDetailAdapt;
import com.galnelix.android.ui.view.dialog.SweetAlertDialog;
import com.galnelix.android.ui.view.sticklistheade.ExpandableStickyListHeadersListView;
import com.galnelix.android.ui.view.sticklistheade.StickyListHeadersAdapter;
import com.galnelix.android.ui.view.sticklistheade.StickyListHeadersListView;

import java.util.List;

public class DriverTaskUIManger extends MainUIManager implements StickyListHeadersListView.OnHeaderClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Targets for getView, initButton and refreshView: TAKE_GOOD and SEND_GOOD select the two list
	 * tabs, TAKE_DETAIL and SEND_DETAIL their detail pages.
	 */
	public static final int TAKE_GOOD = 1;
	public static final int SEND_GOOD = 2;

	public static final int TAKE_DETAIL = 11;
	public static final int SEND_DETAIL = 21;

	/**
	 * Host activity; it is cast to OnItemClickListener, OnItemLongClickListener and
	 * View.OnClickListener, so it must implement all three or the casts throw ClassCastException.
	 */
	private Activity mActivity;
	/**
	 * Adapter of the current list tab, kept so refreshView can notify it; set only by the
	 * TAKE_GOOD and SEND_GOOD cases.
	 */
	private BaseAdapter mAdapt;
	private ExpandableStickyListHeadersListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Last list target built (TAKE_GOOD or SEND_GOOD); detail targets leave it unchanged, and
	 * onRefresh reports it to the activity.
	 */
	private int target;

	/**
	 * Root of the most recently inflated layout; the private findViewById searches only inside it,
	 * so it must be set before any lookup.
	 */
	private View mView;

	public DriverTaskUIManger(Activity activity) {

		mActivity = activity;

	}

	/**
	 * Returns null; screens come only from getView(int, Object).
	 */
	@Override
	public View getView() {

		return null;
	}

	@Override
	public View getView(int to) {

		return null;
	}

	/**
	 * For TAKE_GOOD obj must be a List<DriverTakeGoodsTaskBO>, for SEND_GOOD a
	 * List<DriverSendGoodsTaskBO>; the unchecked casts do not check elements, so a wrong element
	 * type only fails when the adapter reads it.
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public View getView(int to, Object obj) {
		ListView takeListView;
		BaseAdapter takeAdapt;

		switch (to) {
		case TAKE_GOOD:
			mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drivertask, null);

			// 自定义header请使用ExpandListView
			listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);

			mAdapt = new DriverTakeTaskAdapt(mActivity, (List<DriverTakeGoodsTaskBO>) obj);

			listView.setAdapter((StickyListHeadersAdapter) mAdapt);
			listView.setOnItemClickListener((AdapterView.OnItemClickListener) mActivity);
			listView.setDivider(mActivity.getResources().getDrawable(R.color.Gray_500));
			listView.setDividerHeight(1);
			// Header clicks come back to onHeaderClick, which toggles that group open or shut.
			listView.setOnHeaderClickListener(this);

			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
			// Pull-to-refresh calls onRefresh, which hands this layout and the list target to the
			// activity.
			swipeRefreshLayout.setOnRefreshListener(this);

			target = to;

			break;
		case SEND_GOOD:
			mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_drivertask, null);

			// 自定义header请使用ExpandListView
			listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);

			mAdapt = new DriverSendTaskAdapt(mActivity, (List<DriverSendGoodsTaskBO>) obj);

			listView.setAdapter((StickyListHeadersAdapter) mAdapt);

			listView.setOnItemClickListener((AdapterView.OnItemClickListener) mActivity);
			listView.setDivider(mActivity.getResources().getDrawable(R.color.Gray_500));
			listView.setDividerHeight(1);
			listView.setOnHeaderClickListener(this);

			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
			swipeRefreshLayout.setOnRefreshListener(this);

			target = to;

			break;

		// For both detail targets obj must be a DriverTaskBO for the adapter and also the take or
		// send subtype that initButton casts it to, or one of the casts throws ClassCastException.
		case TAKE_DETAIL:

			mView = LayoutInflater.from(mActivity).inflate(R.layout.driver_task_detail, null);

			takeListView = (ListView) findViewById(R.id.list);

			takeAdapt = new DriverTaskDetailAdapt(mActivity, (DriverTaskBO) obj);

			takeListView.setAdapter(takeAdapt);
			// Detail rows send long clicks to the activity; no item click listener is set here.
			takeListView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) mActivity);

			break;

		case SEND_DETAIL:

			mView = LayoutInflater.from(mActivity).inflate(R.layout.driver_task_detail, null);

			takeListView = (ListView) findViewById(R.id.list);

			takeAdapt = new DriverTaskDetailAdapt(mActivity, (DriverTaskBO) obj);

			takeListView.setAdapter(takeAdapt);
			takeListView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) mActivity);

			break;

		}

		// Runs after the switch so it labels the layout just inflated into mView.
		initButton(to, obj);

		return mView;
	}

	/**
	 * Looks up ids in mView rather than the activity, since the layout is inflated with a null
	 * parent and is not part of the activity's content when built.
	 */
	private View findViewById(int id) {
		return mView.findViewById(id);
	}

	/**
	 * List targets style the two tabs; detail targets label the action buttons and hide some of
	 * them according to the task status.
	 */
	private void initButton(int to, Object obj) {
		TextView headeTv = (TextView) findViewById(R.id.tv_tittle);
		Button headerBack = (Button) findViewById(R.id.title_back);

		View view_left = findViewById(R.id.view_left);
		View view_right = findViewById(R.id.view_right);

		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);

		Button leftButton = (Button) findViewById(R.id.button_left);
		Button centerButton = (Button) findViewById(R.id.button_center);
		Button rightButton = (Button) findViewById(R.id.button_right);

		View operatorView = findViewById(R.id.opertor);

		switch (to) {
		case TAKE_GOOD:

			// The selected tab gets a half-transparent white background and white text, the other
			// tab unfoucus_tab text; both tabs forward clicks to the activity.
			view_left.setBackgroundColor(mActivity.getResources().getColor(R.color.half_transparent_white));

			tv_left.setText("提货");
			tv_left.setTextColor(mActivity.getResources().getColor(R.color.white));
			tv_left.setOnClickListener((View.OnClickListener) mActivity);

			tv_right.setText("派送");
			tv_right.setTextColor(mActivity.getResources().getColor(R.color.unfoucus_tab));
			tv_right.setOnClickListener((View.OnClickListener) mActivity);

			headeTv.setText("提送货");

			break;

		case SEND_GOOD:

			view_right.setBackgroundColor(mActivity.getResources().getColor(R.color.half_transparent_white));

			tv_left.setText("提货");
			tv_left.setOnClickListener((View.OnClickListener) mActivity);
			tv_left.setTextColor(mActivity.getResources().getColor(R.color.unfoucus_tab));

			tv_right.setText("派送");
			tv_right.setOnClickListener((View.OnClickListener) mActivity);
			tv_right.setTextColor(mActivity.getResources().getColor(R.color.white));

			headeTv.setText("提送货");

			break;
		case TAKE_DETAIL:

			DriverTakeGoodsTaskBO take = (DriverTakeGoodsTaskBO) obj;

			headeTv.setText("提货详情");

			leftButton.setText("提货开始");
			centerButton.setText("提货完成");
			rightButton.setText("上报异常");

			leftButton.setOnClickListener((View.OnClickListener) mActivity);
			rightButton.setOnClickListener((View.OnClickListener) mActivity);
			centerButton.setOnClickListener((View.OnClickListener) mActivity);

			// Status 202 hides only the start button; 203 and 204 hide the whole operator bar; any
			// other status keeps all three buttons visible.
			switch (take.getTaskStatus()) {

			case 202:

				leftButton.setVisibility(View.GONE);

				break;
			case 203:
			case 204:
				operatorView.setVisibility(View.GONE);
				break;

			}

			break;
		case SEND_DETAIL:

			DriverSendGoodsTaskBO send = (DriverSendGoodsTaskBO) obj;

			// The send page uses only the left and right buttons; the center button is hidden and
			// gets no listener.
			leftButton.setText("派送完成");
			centerButton.setVisibility(View.GONE);
			rightButton.setText("上报异常");

			headeTv.setText("派送详情");

			leftButton.setOnClickListener((View.OnClickListener) mActivity);
			rightButton.setOnClickListener((View.OnClickListener) mActivity);

			// Status 303 or 304 hides the operator bar; other values leave both buttons shown.
			switch (send.getTaskStuatus()) {

			case 303:
			case 304:
				operatorView.setVisibility(View.GONE);
				break;

			}

			break;
		}
		// Set for every target, so each layout must include title_back.
		headerBack.setOnClickListener((View.OnClickListener) mActivity);

	}

	/**
	 * Only list targets react: the adapter is told its data changed and every header group is
	 * collapsed again. It relies on mAdapt and listView from an earlier list getView; detail
	 * targets are ignored.
	 */
	@Override
	public void refreshView(int to, Object obj) {
		super.refreshView(to, obj);

		switch (to) {

		case TAKE_GOOD:

		case SEND_GOOD:
			mAdapt.notifyDataSetChanged();
			listView.collapseAll((StickyListHeadersAdapter) mAdapt);
			break;

		}

	}

	/**
	 * Toggles the clicked header group by its headerId; itemPosition and currentlySticky are not
	 * used.
	 */
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
			boolean currentlySticky) {

		if (listView.isHeaderCollapsed(headerId)) {
			listView.expand(headerId);
		} else {
			listView.collapse(headerId);
		}
	}

	@Override
	public void onRefresh() {

		// Pull-to-refresh is forwarded only if the activity implements MyDriverTaskRefresh;
		// otherwise nothing happens.
		if (mActivity instanceof MyDriverTaskRefresh) {

			((MyDriverTaskRefresh) mActivity).OnRefreshListener(swipeRefreshLayout, target);

		}
	}

	/**
	 * Callback an activity can implement to receive pull-to-refresh events together with the
	 * refresh layout and the current list target.
	 */
	public static interface MyDriverTaskRefresh {

		public void OnRefreshListener(SwipeRefreshLayout swipeRefreshLayout, int targer);

	}

	/**
	 * Inner, non-static class, so it reads the outer mActivity and needs an outer instance to be
	 * created. It builds the dialog layout or a confirm dialog, records which one in index, and
	 * exposes the input fields so the activity can read them after a click.
	 */
	public class DriverTaskDialogManger implements SweetAlertDialog.OnSweetClickListener {

		/**
		 * Dialog ids passed to createDialog and createConfirmDialog and returned by getIndex.
		 */
		public static final int TAKE_EXCEPTION_DIALOG = 112;

		public static final int SEND_COMPELETE_DIALOG = 211;
		public static final int SEND_EXCEPTION_DIALOG = 212;

		public static final int SEND_COMPELETE_CONFIRM = 2111;
		
		
		private View mDialogView;
		private Dialog dialog;

		private EditText signTv;
		private EditText coolectionTv;
		private EditText toPayTv;
		
		private EditText ExceptionTv;

		/**
		 * Id of the last dialog requested, read back through getIndex.
		 */
		private int index;

		/**
		 * Inflates the shared dialog layout, caches its input fields and wires confirm and cancel
		 * to the activity. Only SEND_COMPELETE_DIALOG configures content: it shows the money
		 * inputs, hides the exception input and expects object to be a DriverSendGoodsTaskBO;
		 * other targets keep the layout's own visibility.
		 */
		public Dialog createDialog(int target, Object object) {

			mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_drivertask, null);

			// This findViewById is the inner one, searching mDialogView, not the outer task
			// layout.
			View inputMoneyView = findViewById(R.id.input_money);

			View exceptionview = findViewById(R.id.exceptionview);

			TextView requireCollectionFeeTv = (TextView) findViewById(R.id.require_collection);

			TextView reqireToPAYTv = (TextView) findViewById(R.id.require_topay);

			Button confirmButton = (Button) findViewById(R.id.confirm_button);
			Button cancelButton = (Button) findViewById(R.id.cancel_button);

			coolectionTv = (EditText) findViewById(R.id.actual_collection);
			toPayTv = (EditText) findViewById(R.id.actual_topay);
			ExceptionTv = (EditText) findViewById(R.id.exception);

			signTv = (EditText) findViewById(R.id.person_sign);

			index = target;

			switch (target) {

			case DriverTaskDialogManger.SEND_COMPELETE_DIALOG:

				DriverSendGoodsTaskBO send = (DriverSendGoodsTaskBO) object;

				inputMoneyView.setVisibility(View.VISIBLE);
				exceptionview.setVisibility(View.GONE);

				// Each fee becomes text through + ""; the editable actual fields are prefilled
				// with the same required values.
				requireCollectionFeeTv.setText(send.getCollectionFee() + "");
				reqireToPAYTv.setText(send.getToPayFee() + "");

				coolectionTv.setText(send.getCollectionFee() + "");
				toPayTv.setText(send.getToPayFee() + "");

				break;
			}


			confirmButton.setOnClickListener((View.OnClickListener) mActivity);

			cancelButton.setOnClickListener((View.OnClickListener) mActivity);

			dialog = new Dialog(mActivity, R.style.alert_dialog);

			dialog.setContentView(mDialogView);
			return dialog;

		}

		/**
		 * Confirm and cancel both route to this object's onClick. Only SEND_COMPELETE_CONFIRM is
		 * handled; any other target returns null and also clears the previous dialog.
		 */
		public Dialog createConfirmDialog(int target, String content) {
			index = target;
			dialog = null;
			switch (target) {
			case SEND_COMPELETE_CONFIRM:
				dialog=		new SweetAlertDialog(mActivity, 0).setTitleText("请确认")
				.setContentText(content).setConfirmText("确定").setConfirmClickListener(this)
				.setCancelText("取消").setCancelClickListener(this);

				break;

			}

			 return dialog;

		}

		public int getIndex() {
			return index;
		}

		public EditText getCoolectionTv() {
			return coolectionTv;
		}

		public EditText getToPayTv() {
			return toPayTv;
		}

		public EditText getException() {
			return ExceptionTv;
		}

		public View findViewById(int id) {
			return mDialogView.findViewById(id);
		}

		/**
		 * Confirm and cancel clicks from the SweetAlertDialog are passed on unchanged to the
		 * activity's onClick.
		 */
		@Override
		public void onClick(View v) {
			((View.OnClickListener) mActivity).onClick(v);
		}

		/**
		 * Last dialog built by createDialog or createConfirmDialog, or null after an unhandled
		 * confirm target.
		 */
		public Dialog getDialog() {
			return dialog;
		}

		public EditText getSignTv() {
			return signTv;
		}

	}

}
