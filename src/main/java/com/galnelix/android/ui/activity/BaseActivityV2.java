package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galnelix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 0 of the main pager is a transparent placeholder, and settling on it finishes the activity.
 */
public abstract class BaseActivityV2 extends FragmentActivity {

    private List<View> mListViews;

    private List<View> mListViewsSub;

    private ViewPager mViewPager;

    private ViewPager mViewPagerSub;

    private List<OnCallBack> backList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_main);
        initBaseViewv2();

    }

    private void initBaseViewv2() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPagerSub = (ViewPager) findViewById(R.id.viewPagerSub);
        mListViews = new ArrayList<View>();
        mListViewsSub = new ArrayList<View>();
        backList = new ArrayList<>();
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mViewPagerSub.setOnPageChangeListener(new MyOnPageChangeListenerSub());
        mViewPager.removeAllViews();

        // Page 0 is the transparent view, so subclass pages start at index 1.
        View transportView = getLayoutInflater().inflate(R.layout.fragment_transparent, null);
        mListViews.add(transportView);
    }

    /**
     * Rebuilds the adapter on every addition and jumps back to page 1, the first real page.
     */
    protected void addListViews(View v) {
        mListViews.add(v);
        mViewPager.setAdapter(new MyPagerAdapter(mListViews));
        mViewPager.setCurrentItem(1);
    }

    // 虚拟页面滑动监听器
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Starts at -1, so the idle check cannot match before any scroll happens.
         */
        int onPageScrolled = -1;

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            onPageScrolled = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            System.out.println("onPageScrollStateChanged--->" + arg0);
            // State 0 is idle. Coming to rest at position 0 means the user swiped onto the
            // transparent page.
            if (onPageScrolled == 0 && arg0 == 0) {
                finish();
            }
        }
    }

    // 虚拟页面滑动监听器
    private class MyOnPageChangeListenerSub implements ViewPager.OnPageChangeListener {

        int onPageScrolled = -1;

        @Override
        public void onPageSelected(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            onPageScrolled = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // For the secondary pager, settling on page 0 empties and hides it instead of
            // finishing.
            if (onPageScrolled == 0 && arg0 == 0) {
                mViewPagerSub.removeAllViews();
                mViewPagerSub.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unlike BaseActivity, duplicates are not filtered here.
     */
    public void registerBack(OnCallBack back) {
        backList.add(back);
    }


    /**
     * Keeps the list by reference, so it sees views added later.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> listViews;

        public MyPagerAdapter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listViews.get(position));
            return listViews.get(position);
        }

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the View itself, so identity comparison is enough.
            return arg0 == (arg1);
        }
    }

    public interface OnCallBack {

        void oncallBack();
    }
}
