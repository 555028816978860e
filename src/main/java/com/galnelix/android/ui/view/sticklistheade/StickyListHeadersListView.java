/*
 * Flattens a StickyListHeadersAdapter into one row list, mRows, and shows it through the inner
 * WrapAdapter, which maps each list position back to a header or an item of the wrapped adapter.
 * setAdapter registers a DataSetObserver, so each change in the wrapped adapter reruns rebuild; a
 * subclass changing mCollapsed calls rebuild itself. performItemClick reads the same row list to
 * tell header taps from item taps.
 */
package com.galnelix.android.ui.view.sticklistheade;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * ListView that shows each group of a StickyListHeadersAdapter (items of equal header id, groups in
 * ascending id) under its header view. Items of collapsed groups are left out; a header click goes
 * to the OnHeaderClickListener, an item click to the OnItemClickListener with getItemAtPosition
 * giving the adapter's item.
 */
public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	/**
	 * Header ids whose items rebuild leaves out; it is protected so subclasses can change it,
	 * after which they must call rebuild.
	 */
	protected Set<Long> mCollapsed = new HashSet<Long>();
	private StickyListHeadersAdapter mStickyAdapter;
	private OnHeaderClickListener mHeaderListener;
	/** rows: item position p as p, a header of the group starting at p as -p-1 */
	private List<Integer> mRows = new ArrayList<Integer>();
	private WrapAdapter mWrap = new WrapAdapter();
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The old adapter is unregistered so its changes stop rebuilding this list, and the rows are
	 * built before super.setAdapter so the ListView's first getCount already sees them.
	 */
	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mStickyAdapter != null)
			mStickyAdapter.unregisterDataSetObserver(mObserver);
		mStickyAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		rebuild();
		super.setAdapter(mWrap);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mHeaderListener = listener;
	}

	/**
	 * Items need not be contiguous: the TreeMap gathers equal ids and orders the groups by
	 * ascending id. Example: header ids 5, 2, 5 give rows -2, 1, -1, 0, 2; with 5 collapsed they
	 * give -2, 1, -1.
	 */
	protected void rebuild() {
		mRows.clear();
		Map<Long, List<Integer>> groups = new TreeMap<Long, List<Integer>>();
		for (int i = 0; mStickyAdapter != null && i < mStickyAdapter.getCount(); i++) {
			long id = mStickyAdapter.getHeaderId(i);
			if (!groups.containsKey(id))
				groups.put(id, new ArrayList<Integer>());
			groups.get(id).add(i);
		}
		for (Map.Entry<Long, List<Integer>> group : groups.entrySet()) {
			mRows.add(-group.getValue().get(0) - 1);
			if (!mCollapsed.contains(group.getKey()))
				mRows.addAll(group.getValue());
		}
		mWrap.notifyDataSetChanged();
	}

	/**
	 * The header branch reports the group's first item position and its header id, always with
	 * currentlySticky false, and returns true as handled even when no listener is set.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		int p = mRows.get(position);
		if (p >= 0)
			return super.performItemClick(view, position, id);
		if (mHeaderListener != null)
			mHeaderListener.onHeaderClick(this, view, -p - 1, mStickyAdapter.getHeaderId(-p - 1), false);
		return true;
	}

	private class WrapAdapter extends BaseAdapter {

		public int getCount() {
			return mRows.size();
		}

		public Object getItem(int position) {
			int p = mRows.get(position);
			return p < 0 ? null : mStickyAdapter.getItem(p);
		}

		public long getItemId(int position) {
			int p = mRows.get(position);
			return p < 0 ? -1 : mStickyAdapter.getItemId(p);
		}

		/**
		 * One extra view type, numbered after the wrapped adapter's own, keeps header views apart
		 * from item views when the ListView recycles them.
		 */
		@Override
		public int getViewTypeCount() {
			return mStickyAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int p = mRows.get(position);
			return p < 0 ? mStickyAdapter.getViewTypeCount() : mStickyAdapter.getItemViewType(p);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int p = mRows.get(position);
			return p < 0 ? mStickyAdapter.getHeaderView(-p - 1, convertView, parent)
					: mStickyAdapter.getView(p, convertView, parent);
		}
	}
}
