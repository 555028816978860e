/*
 * Wraps a content view in a two-page ViewPager so that swiping back onto a blank page finishes the
 * activity. The content comes either as a ready view or as an inflated layout id. init then
 * inflates frame_main as the container and finds its pager. getTransportView fills the pager with
 * a blank frame_main page at index 0 and the content at index 1, opens on the content, and returns
 * the container for the activity to show. The page listener finishes the activity when scrolling
 * settles on page 0.
 */
package com.galnelix.android.ui.manger;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelix.android.R;

import java.util.ArrayList;
import java.util.List;

public class BackUIManger
{
	private Activity mActivity;
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * mView is the content page; mainView is the container that holds the pager.
	 */
	private View mView, mainView;
	private List<View> mListViews;
	public BackUIManger(Activity ac, View view)
	{
		this.mActivity = ac;
		this.mView = view;
		this.mInflater = LayoutInflater.from(ac);
		init();
	}
	public BackUIManger(Activity ac, int layoutId)
	{
		this.mActivity = ac;
		this.mInflater = LayoutInflater.from(ac);
		this.mView = mInflater.inflate(layoutId, null);
		init();
	}
	private void init()
	{
		this.mainView = mInflater.inflate(R.layout.frame_main, null);
		// The lookup searches mainView, so frame_main must contain a view with id viewPager.
		this.mViewPager = (ViewPager) findViewById(R.id.viewPager);
		this.mListViews = new ArrayList<View>();
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public View getTransportView()
	{
		LayoutInflater t_inflater = mActivity.getLayoutInflater();
		View tranView = t_inflater.inflate(R.layout.frame_main, null);
		// Each call adds two pages to the shared list, so the layout assumes getTransportView runs
		// once.
		mListViews.add(tranView);
		mListViews.add(mView);
		mViewPager.setAdapter(new MyPagerAdapter(mListViews));
		mViewPager.setVisibility(View.VISIBLE);
		// Opening on page 1 leaves the blank page to the left for the swipe-back gesture.
		mViewPager.setCurrentItem(1);
		return mainView;
	}


	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Last position reported by onPageScrolled, which is -1 before any scroll.
		 */
		int onPageScrolled = -1;

		@Override
		public void onPageScrollStateChanged(int state)
		{
			System.out.println("onPageScrollStateChanged--->" + state);
			// State 0 is idle. Example: a swipe right from page 1 reports position 0 while moving.
			// If the pager then settles there, the activity finishes. If it springs back, the last
			// report is position 1, so nothing happens.
			if (this.onPageScrolled == 0 && state == 0)
			{
				mActivity.finish();
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			onPageScrolled = position;
		}
		@Override
		public void onPageSelected(int position)
		{
		}
	}

	private class MyPagerAdapter extends PagerAdapter
	{
		private List<View> listViews;
		public MyPagerAdapter(List<View> listViews1)
		{
			this.listViews = listViews1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Pages are the list's own views, added and removed by position. isViewFromObject
			// therefore compares by identity.
			container.removeView(listViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(listViews.get(position));
			return listViews.get(position);
		}
		@Override
		public int getCount()
		{
			return listViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return (arg0 == arg1);
		}
	}

	private View findViewById(int layoutId)
	{
		return mainView.findViewById(layoutId);
	}
}
