/*
 * Adds a header and a footer row, each a TextView inside a LinearLayout, whose visibility follows
 * the two enable setters. startRefresh and startLoadMore guard against re-entry with the busy
 * flags, show a busy text and call the listener. The caller must then call stopRefresh or
 * stopLoadMore, or no further request starts. Pull gestures are judged only on finger up, from the
 * vertical distance since the down.
 */
package com.galnelix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh header row (item positions start at 1) and a load-more footer.
 * Refresh: tap the header or pull down at the top; load more: tap the footer or pull up at the bottom.
 */
public class XListView extends ListView {

	private TextView mHeader, mFooter;
	private IXListViewListener mListener;
	/**
	 * Enable flags and busy flags; each start needs its enable flag true and its busy flag false.
	 */
	private boolean mPullRefresh, mPullLoad, mRefreshing, mLoading;
	private float mDownY;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = addRow(context, "下拉刷新", true);
		mFooter = addRow(context, "加载更多", false);
		mHeader.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startRefresh();
			}
		});
		mFooter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private TextView addRow(Context context, String text, boolean header) {
		LinearLayout row = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 30, 0, 30);
		// Only the TextView starts hidden; the empty row itself stays in the list, so header and
		// footer still take positions.
		tv.setVisibility(GONE);
		row.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so taps reach the TextView's own click listener rather than the
		// list's item click.
		if (header)
			addHeaderView(row, null, false);
		else
			addFooterView(row, null, false);
		return tv;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		mHeader.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		// Resets only the busy flag and text; visibility stays as the enable flag set it.
		mHeader.setText("下拉刷新");
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	private void startRefresh() {
		// Refuses while disabled, already running or without a listener, so repeated taps or pulls
		// call onRefresh once until stopRefresh.
		if (mPullRefresh && !mRefreshing && mListener != null) {
			mRefreshing = true;
			mHeader.setText("正在刷新...");
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - mDownY;
			// A pull counts when the finger moved more than 100 px while the header row is first
			// in view; for example, down at y 200 and up at y 350 gives dy 150. getCount includes
			// the header and footer, so the last position is the footer.
			if (dy > 100 && getFirstVisiblePosition() == 0)
				startRefresh();
			else if (dy < -100 && getLastVisiblePosition() == getCount() - 1)
				startLoadMore();
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working alongside.
		return super.onTouchEvent(ev);
	}
}
