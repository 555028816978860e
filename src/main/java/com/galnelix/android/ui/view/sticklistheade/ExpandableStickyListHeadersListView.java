/*
 * Adds collapse and expand by header id on top of the parent's mCollapsed set, and each change
 * calls rebuild so the visible rows follow at once.
 */
package com.galnelix.android.ui.view.sticklistheade;

import android.content.Context;
import android.util.AttributeSet;

/**
 * StickyListHeadersListView whose groups collapse (only the header shows) and expand by header id.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

	public ExpandableStickyListHeadersListView(Context context) {
		super(context);
	}

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isHeaderCollapsed(long headerId) {
		return mCollapsed.contains(headerId);
	}

	public void expand(long headerId) {
		mCollapsed.remove(headerId);
		rebuild();
	}

	public void collapse(long headerId) {
		mCollapsed.add(headerId);
		rebuild();
	}

	/**
	 * Visits every item position, so each group's id gets added; repeated ids fold into one set
	 * entry, and a single rebuild runs at the end.
	 */
	public void collapseAll(StickyListHeadersAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++)
			mCollapsed.add(adapter.getHeaderId(i));
		rebuild();
	}
}
