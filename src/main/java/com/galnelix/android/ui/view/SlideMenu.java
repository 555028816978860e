/*
 * Moves the content child sideways with translationX; the menus stay in place beneath it and are
 * only shown or hidden. mState records which side is open. child(role) finds a role on each call
 * by reading the children's gravity. Touch handling takes horizontal drags that no scrollable
 * child under the finger would use, then on finger up opens a menu from closed or closes an open
 * one. An optional shadow is painted against the content's moved right edge.
 */
package com.galnelix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a content view and up to two menus; the content slides aside to show a menu.
 * Roles come from each child's android:layout_gravity: none = content, left = primary menu,
 * right = secondary menu (give menus a width below the SlideMenu's). A horizontal swipe opens or closes a menu; a tap on the open content closes it.
 */
public class SlideMenu extends FrameLayout {

	private int mState; // 0 closed, 1 primary (left) open, 2 secondary (right) open
	private Drawable mShadow;
	private int mShadowWidth;
	private float mDownX, mDownY;
	private boolean mDragging;
	/**
	 * Platform touch slop in pixels; moves shorter than this count as taps.
	 */
	private int mSlop;

	public SlideMenu(Context context) {
		this(context, null);
	}

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Needed for getChildDrawingOrder to be consulted, which draws the content last so it
		// covers the menus.
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * Maps gravity to a role: unset (-1) or neither left nor right gives 0, left gives 1, right
	 * gives 2. START also counts as left, because the mask drops its relative flag. The first
	 * child with the role wins, or null if none has it.
	 */
	private View child(int role) {
		for (int i = 0; i < getChildCount(); i++) {
			int g = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
			int h = g == -1 ? 0 : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 1
					: (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? 2 : 0;
			if (h == role)
				return getChildAt(i);
		}
		return null;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Every child that is not the content starts invisible, so menus appear only through open.
		if (child != child(0))
			child.setVisibility(INVISIBLE);
	}

	@Override
	protected int getChildDrawingOrder(int count, int i) {
		// Moves the content's draw slot to last and shifts the later children up one slot. For
		// example, with count 3 and content at index 0, slots 0, 1 and 2 draw children 1, 2 and 0.
		int c = indexOfChild(child(0));
		// With no content child, the normal order is kept.
		if (c < 0)
			return i;
		if (i == count - 1)
			return c;
		return i >= c ? i + 1 : i;
	}

	/** isSlideLeft: content moves left to show the secondary menu, else right to show the primary menu. */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		// Does nothing when that side has no menu.
		View menu = child(isSlideLeft ? 2 : 1);
		if (menu == null)
			return;
		View other = child(isSlideLeft ? 1 : 2);
		// Hiding the opposite menu leaves only one menu visible under the content.
		if (other != null)
			other.setVisibility(INVISIBLE);
		menu.setVisibility(VISIBLE);
		mState = isSlideLeft ? 2 : 1;
		// Slide distance is the menu's width when it is laid out and narrower than this view,
		// otherwise three quarters of this view. For example, a 1080 px view with an unmeasured
		// menu slides 810 px.
		int w = menu.getWidth() > 0 && menu.getWidth() < getWidth() ? menu.getWidth() : getWidth() * 3 / 4;
		// A negative value moves the content left, uncovering the right-hand menu.
		slide(isSlideLeft ? -w : w, isAnimated);
	}

	public void close(boolean isAnimated) {
		mState = 0;
		slide(0, isAnimated);
		// Menus are hidden at once even when animating, so the menu disappears while the content
		// is still sliding back.
		for (int r = 1; r <= 2; r++)
			if (child(r) != null)
				child(r).setVisibility(INVISIBLE);
	}

	public boolean isOpen() {
		return mState != 0;
	}

	private void slide(float x, boolean isAnimated) {
		View content = child(0);
		if (content == null)
			return;
		// Cancelling first stops an earlier slide from finishing after this one starts or after an
		// instant set.
		content.animate().cancel();
		if (isAnimated)
			content.animate().translationX(x).setDuration(250).start();
		else
			content.setTranslationX(x);
		// Redraws so dispatchDraw repositions the shadow for the new translation.
		invalidate();
	}

	public void setSecondaryShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setSecondaryShadowDrawable(Drawable drawable) {
		mShadow = drawable;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View content = child(0);
		if (mShadow != null && mShadowWidth > 0 && content != null) {
			// The shadow starts at the content's on-screen right edge; for example, right 1080
			// moved by -810 gives 270.
			int right = (int) (content.getRight() + content.getTranslationX());
			mShadow.setBounds(right, 0, right + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// While a menu is open, a down is taken only when it lands on the content, so its up
			// can close the menu; touches on the open menu reach the menu.
			return mState != 0 && onContent(ev);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// A drag starts once the move passes the slop and is more horizontal than vertical.
			// For example, dx 40 and dy 10 with slop 24 qualifies. When closed, it also needs no
			// visible child under the down point able to scroll that way.
			if (Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
					&& (mState != 0 || !canScroll(this, (int) dx, (int) mDownX, (int) mDownY))) {
				mDragging = true;
				// Stops ancestors from taking over the gesture once this view has claimed it.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the up event acts and the content does not follow the finger. From closed, dx
		// beyond the slop opens the left menu when positive (for example 80) and the right menu
		// when negative. Any up while open closes.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			if (mState == 0 && dx > mSlop)
				open(false, true);
			else if (mState == 0 && dx < -mSlop)
				open(true, true);
			else
				close(true);
		}
		// Returning true keeps the rest of the gesture coming here after an interception, or after
		// a down no child took.
		return true;
	}

	/**
	 * Walks visible children from topmost down, mapping the point into each child's coordinates,
	 * including scroll and the child's translationX. It asks whether any view under the point can
	 * scroll opposite to dx; this view itself is never asked.
	 */
	private boolean canScroll(View v, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View c = g.getChildAt(i);
				int cx = x + v.getScrollX() - c.getLeft() - (int) c.getTranslationX(), cy = y + v.getScrollY() - c.getTop();
				if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
						&& canScroll(c, dx, cx, cy))
					return true;
			}
		}
		return v != this && v.canScrollHorizontally(-dx);
	}

	private boolean onContent(MotionEvent ev) {
		View content = child(0);
		// Undoes the content's translation so the hit test uses its slid position.
		float x = ev.getX() - content.getTranslationX();
		return x >= content.getLeft() && x < content.getRight();
	}
}
