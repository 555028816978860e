/*
 * Builds a tab bar as a vertical LinearLayout with two rows: equal-width text tabs, and a thin
 * strip beneath them holding a sliding underline. addItems appends tabs and restyles the current
 * selection. A tap goes through onClick to setTab, which recolours the tabs and has setLine
 * animate the underline from the old index in mIndex to the new one; only then is the new index
 * stored. The listener hears about a tab only after the bar has been updated.
 */
package com.galnelix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnelix.android.R;
import com.galnelix.android.untils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标题栏
 * 
 * 
 */
public class MyTopView extends LinearLayout implements View.OnClickListener {

	private LinearLayout itemLniear;
	private LinearLayout lineLinear;
	private List<TextView> views;
	private Context mContext;
	private int mIndex;
	/**
	 * Height of the underline strip in raw pixels, as LayoutParams take pixels.
	 */
	private static final int LINE_HEIGHT = 10;
	private View line;
	private int underlineWidth;
	/**
	 * X offset the underline has reached after earlier animations. A TranslateAnimation with
	 * fillAfter only draws the view moved and leaves its layout position at 0, so each new
	 * animation must start from this running total.
	 */
	private int underlineFromX = 0;

	/**
	 * controller点击接口
	 * 
	 */
	public interface OnTopTabClick {
		/**
		 * Called with the index of the newly selected tab, after the bar has already restyled
		 * itself.
		 */
		public void OnTabClick(int index);
	}

	private OnTopTabClick onTopTabClick;

	public MyTopView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MyTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		itemLniear = new LinearLayout(mContext);
		// Height 0 with weight 1 lets the tab row take all the height left over after the
		// fixed-height underline strip.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		itemLniear.setOrientation(LinearLayout.HORIZONTAL);
		itemLniear.setBackgroundColor(mContext.getResources().getColor(
				R.color.apptheme_color));
		this.addView(itemLniear, params);
		lineLinear = new LinearLayout(mContext);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LINE_HEIGHT);
		lineLinear.setOrientation(LinearLayout.HORIZONTAL);
		lineLinear.setBackgroundColor(mContext.getResources().getColor(
				R.color.apptheme_color));
		this.addView(lineLinear, lineParams);
		views = new ArrayList<TextView>();
		mIndex = 0;
	}

	/**
	 * 添加控制按钮
	 * 
	 * @param items
	 */
	public void addItems(String... items) {
		for (String item : items) {
			TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			textView.setGravity(Gravity.CENTER);
			textView.setText(item);
			textView.setOnClickListener(this);
			itemLniear.addView(textView, params);
			views.add(textView);
		}
		// Restyles using the current index, so the first call highlights tab 0 and creates the
		// underline.
		setTab(mIndex);
	}

	/**
	 * 重置
	 */
	private void reset() {
		itemLniear.removeAllViews();
		lineLinear.removeAllViews();
		views.clear();
		mIndex = 0;
		line = null;
	}

	/**
	 * 设置点击tab样式
	 * 
	 * @param index
	 */
	private void setTab(int index) {
		// Every tab is first set to the unfocused colour and only the chosen one turned white, so
		// exactly one stays highlighted when index is in range.
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setTextColor(
					mContext.getResources().getColor(R.color.unfoucus_tab));
			if (index == i) {
				views.get(i).setTextColor(
						mContext.getResources().getColor(R.color.white));
			}
		}
		// setLine must run before mIndex is updated, because it measures the move from the old
		// index still held in mIndex.
		setLine(index);
		mIndex = index;
	}

	/**
	 * 设置下划线滚动动画效果
	 * 
	 * @param index
	 */
	private void setLine(int index) {
		// The underline is created once, sized from the tab count at that moment, and tabs added
		// later do not resize it. Example: a 1080 px screen with 3 tabs gives a 360 px line.
		if (null == line && views.size() > 0) {
			underlineWidth = Utils.getScreenWidth(mContext) / views.size();
			line = new View(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					underlineWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			line.setBackgroundColor(mContext.getResources().getColor(
					R.color.half_transparent_white));
			lineLinear.addView(line, params);
		}
		// Example with 360 px tabs: moving from tab 0 to tab 2 gives moveX 720 and animates from 0
		// to 720; going back to tab 1 gives -360 and animates from 720 to 360.
		int moveX = (index - mIndex) * underlineWidth;
		Animation animation = new TranslateAnimation(underlineFromX,
				underlineFromX + moveX, 0, 0);
		// Keeps the line drawn at its end position after the 200 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(200);
		animation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		line.startAnimation(animation);
		underlineFromX += moveX;
	}

	/**
	 * 设置按钮背景
	 * 
	 * @param id
	 */
	public void setBackGroundDrawable(int id) {
		// Applies the same drawable to both rows so the tab row and the underline strip match.
		itemLniear.setBackgroundResource(id);
		lineLinear.setBackgroundResource(id);
	};

	/**
	 * 设置按钮颜色
	 * 
	 * @param id
	 */
	public void setBackGround(int id) {
		// Resolves the colour resource id first, then applies it to both rows.
		itemLniear.setBackgroundColor(mContext.getResources().getColor(id));
		lineLinear.setBackgroundColor(mContext.getResources().getColor(id));
	}

	/**
	 * 获取当前选中索引值
	 * 
	 * @return
	 */
	public int getIndex() {
		return mIndex;
	}

	@Override
	public void onClick(View v) {
		int index = views.indexOf(v);
		// Taps are ignored on the current tab, on views not in the list, and while no listener is
		// set, so without a listener the selection never changes.
		if (index != mIndex && index > -1 && null != onTopTabClick) {
			setTab(index);
			onTopTabClick.OnTabClick(index);
		}
	}

	/**
	 * 设置点击监听
	 * 
	 * @param onTopTabClick
	 */
	public void setOnTopTabClick(OnTopTabClick onTopTabClick) {
		this.onTopTabClick = onTopTabClick;
	}

}
