/*
 * Builds a swipeable intro with one full-screen page per entry of mImage, each a RelativeLayout
 * holding a downsampled image, and a row of dots that marks the selected page. initView must call
 * initImageView before initFocusIndicatorView, because the former fills mList and looks up
 * mIndicatorViewGroup, which the latter then clears and fills. The pager adapter serves the
 * prebuilt layouts from mList by position, and onPageSelected moves the highlighted dot. Only the
 * last page gets a button, which opens UserLoginActivity and finishes this screen.
 */
package com.galnelix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnelix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private WelcomeAdpat mAdapt;
	private LinearLayout mIndicatorViewGroup;
	private Animation[] animations;
	private int[] mImage = null;
	private List<RelativeLayout> mList;
	private int mIndex = 0; // 当前选中的底部小点

	private static final String TAG = "WelcomeActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	protected void initView() {

		LayoutInflater.from(this);
		mList = new ArrayList<RelativeLayout>();
		initImageView();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mAdapt = new WelcomeAdpat(this);
		mViewPager.setAdapter(mAdapt);
		mViewPager.setOnPageChangeListener(this);

		initFocusIndicatorView();

	}

	protected void initListener() {

	}

	protected void handBundle(Bundle bundle) {
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	private void initFocusIndicatorView() {
		mIndicatorViewGroup.removeAllViews();
		for (int i = 0; i < mImage.length; i++) {
			ImageView mImageView = new ImageView(this);
			// Each dot's id equals its page index, which is how updateFocusIndicatorView finds dot
			// i with findViewById inside mIndicatorViewGroup.
			mImageView.setId(i);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mImageView.setPadding(5, 5, 5, 5);
			mImageView.setImageResource(R.drawable.main_frame_banner_point_normal);
			mIndicatorViewGroup.addView(mImageView);
		}
		updateFocusIndicatorView(0); // 初始化为落在第一张上的效果
	}

	/**
	 * Resetting the old dot before highlighting the new one matters when index equals mIndex, as
	 * on the first call where both are 0: the chosen image is applied last and wins.
	 */
	private void updateFocusIndicatorView(int index) {
		// 先将上一个选中的ImageView恢复为没焦点的样子
		((ImageView) mIndicatorViewGroup.findViewById(mIndex))
				.setImageResource(R.drawable.main_frame_banner_point_normal);

		// 接着将Index位置的ImageView设置成有焦点的样子
		((ImageView) mIndicatorViewGroup.findViewById(index))
				.setImageResource(R.drawable.main_frame_banner_point_chosen);

		mIndex = index;
	}

	public void onPageSelected(int index) {
		updateFocusIndicatorView(index);
	}

	/**
	 * 初始化图片视图
	 */
	@SuppressWarnings("deprecation")
	private void initImageView() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mIndicatorViewGroup = (LinearLayout) findViewById(R.id.guide_indicator);
		// An inSampleSize of 2 halves both sides, so a 1080 by 1920 image decodes as 540 by 960, a
		// quarter of the pixels, and FIT_XY then stretches it over the page.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 2; // 大小缩放
		// 设置各个图片页面资源
		for (int i = 0; i < mImage.length; i++) {
			RelativeLayout mLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			mLayout.setLayoutParams(layoutParams);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					mImage[i], opt));
			mLayout.addView(iv); // 添加显示图片的ImageView
			// Only index mImage.length - 1 gets the button; with three images that is i == 2.
			if (i == mImage.length - 1) {
				mLayout.addView(getButton());
			}

			mList.add(mLayout);
		}

	}

	// 加载点击button
	public Button getButton() {
		Button mButton = new Button(this);
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this,
						UserLoginActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from the login screen
				// does not return here.
				finish();
			}
		});
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The 200 bottom margin is in pixels, so its visible size varies with screen density.
		buttonParams.setMargins(0, 0, 0, 200);
		mButton.setLayoutParams(buttonParams);
		mButton.setText("点击进入");
		mButton.setBackgroundResource(R.drawable.button_selector);
		return mButton;

	}

	class WelcomeAdpat extends PagerAdapter {
		private Context mContext;

		public WelcomeAdpat(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {

			return mImage.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built once and reused: instantiateItem attaches the stored layout and
			// returns that view as the page key, so isViewFromObject compares by identity and
			// destroyItem only detaches it.
			container.addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}
	}

	@Override
	protected String getTAG() {
		return null;
	}

	/**
	 * When the animation at index ends, animations[index + 1] is started on the same image; with
	 * three animations an end at index 2 starts nothing.
	 */
	class myAnimationListen implements Animation.AnimationListener {
		private int index;
		private ImageView image;

		public myAnimationListen(ImageView view, int mIdex) {
			index = mIdex;
			image = view;
		}

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			if (index < animations.length - 1) {
				image.startAnimation(animations[index + 1]);
			}
		}

		public void onAnimationRepeat(Animation animation) {

		}

	}

}
