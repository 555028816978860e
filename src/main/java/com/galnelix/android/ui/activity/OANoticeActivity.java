/*
 * Shows a paged list of OA notices and the detail of one notice in two ViewPagers, each with a
 * transparent page 0 in front of a content page 1. queryAllNotice requests the current page
 * number; on success it appends the results to noticeList and advances the page, and onLoadMore
 * asks for the next page. Tapping an item runs queryNoticeDetalil, whose response builds the
 * detail pager through startNoticeDetail. The two page listeners react when a pager comes to rest
 * on page 0, and onBcakClick sends the right pager there.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OANotice;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.manger.MainUIManager;
import com.galnelix.android.ui.manger.OANoticeUIManger;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * OA公告展示界面
 */
public class OANoticeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, IConstValue, BaseActivity.IOnClickBack {

	private static final String TAG = "OANoticeActicity";
	private MainUIManager noticeManger;
	private MainUIManager detailManger;
	/**
	 * The same list instance is handed to noticeManger.getView, and responses are appended into
	 * it, so it is never replaced.
	 */
	private List<OANotice> noticeList;
	private List<View> mViews;
	private List<View> mViewSubs;
	private ViewPager mViewPage;
	private ViewPager mViewPagerSub;
	/**
	 * Next list page to request. It starts at 1 and advances only after a successful response, so
	 * a failed load asks for the same page again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		initView();

		queryAllNotice();

	}

	/***
	 * 第一页为透明页，滑到该页时关闭界面
	 */
	private void initView() {
		mViewPage = (ViewPager) findViewById(R.id.viewPager);
		mViewPagerSub = (ViewPager) findViewById(R.id.viewPagerSub);

		// Separate managers build the list page and the detail page.
		noticeManger = new OANoticeUIManger(this);
		detailManger = new OANoticeUIManger(this);

		noticeList = new ArrayList<OANotice>();
		mViews = new ArrayList<View>();
		mViewSubs = new ArrayList<View>();
		// Page 0 is the transparent page and page 1 the list, so starting on item 1 keeps the list
		// in front.
		View view = getLayoutInflater().inflate(R.layout.fragment_transparent, null);
		mViews.add(view);
		mViews.add(noticeManger.getView(1,noticeList));
		mViewPage.setAdapter(new MyViewPagerAdapt(mViews));
		mViewPage.setCurrentItem(1);
		mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	public void showNotice() {
	}

	@Override
	protected String getTAG() {
		return TAG;
	}

	public void queryAllNotice() {
		Map<String, String> params = HttpClientUntils.getRequestMap();
		// The first call sends page=1. After it succeeds page is 2, so the next onLoadMore sends
		// page=2.
		params.put("page", page + "");
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/oaviewNotices.action", params,
				new OnNoticeListResonpse());
		DialogManger.showProgress(this, "查询中...");
		request.excute();

	}

	/***
	 * 查询某一个公告的详情
	 * 
	 * @param noticeId
	 */
	public void queryNoticeDetalil(String noticeId) {
		Map<String, String> params = HttpClientUntils.getRequestMap();
		params.put("noticeId", noticeId);
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/oaviewNoticeDetail.action",
				params, new OnNoticeDetailResonpse());
		request.excute();
		DialogManger.showProgress(this, "查询中...");
	}

	/****
	 * 获取所有的通知
	 */
	class OnNoticeListResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();

		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			String responseStr = response.getResult();
			// New results are appended after earlier pages. refreshView gets null, so the new
			// items reach it only through noticeList, the list given to getView at setup.
			noticeList.addAll(JsonUntils.getObjectList(responseStr, OANotice.class));
			page++;
			noticeManger.refreshView(1, null);
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
		}

	}

	/***
	 * 展示通知的详情
	 * 
	 * @param oaNotice
	 */
	public void startNoticeDetail(OANotice oaNotice) {
		View view = getLayoutInflater().inflate(R.layout.fragment_transparent, null);
		// The detail pages are rebuilt for each notice: the old page list is cleared and a fresh
		// adapter is set, again with the transparent page first and the content shown at item 1.
		mViewSubs.clear();
		mViewSubs.add(view);
		mViewSubs.add(detailManger.getView(2,oaNotice));
		mViewPagerSub.setAdapter(new MyViewPagerAdapt(mViewSubs));
		mViewPagerSub.setCurrentItem(1);
		// Made visible here. The sub listener hides it again, and onBcakClick reads this
		// visibility to choose which pager to close.
		mViewPagerSub.setVisibility(View.VISIBLE);
		mViewPagerSub.setOnPageChangeListener(new MyOnPageChangeListenerSub());
	}

	class OnNoticeDetailResonpse implements HLNetWorkResponse.onResponseLinstener {

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			String responseStr = response.getResult();
			OANotice notice = JsonUntils.getObject(responseStr, OANotice.class);
			OANoticeActivity.this.startNoticeDetail(notice);
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
		}

	}

	/***
	 * 点击时请求详情数据
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OANotice notice = (OANotice) parent.getItemAtPosition(position);// 获取到点击的item项
		// Only the id is sent; the detail shown comes from the server response, not from the list
		// item.
		queryNoticeDetalil(notice.getId());

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		queryAllNotice();

	}

	private class MyOnPageChangeListenerSub implements ViewPager.OnPageChangeListener {
		/**
		 * Position last reported by onPageScrolled. It stays -1 until the first scroll, so an idle
		 * event before any scroll does nothing.
		 */
		int onPageScrolled = -1;

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is ViewPager's idle state. Idle with the last position at 0 means the pager
			// rests on the transparent page, so the detail views are removed and the pager is
			// hidden.
			if (onPageScrolled == 0 && state == 0) {
				mViewPagerSub.removeAllViews();
				mViewPagerSub.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			onPageScrolled = position;
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int onPageScrolled = -1;

		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("onPageScrollStateChanged--->" + state);
			// Same rest-on-page-0 test as the detail pager, but here the whole activity finishes.
			if (onPageScrolled == 0 && state == 0) {
				OANoticeActivity.this.finish();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			onPageScrolled = position;

		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	@Override
	public void onBcakClick() {
		// Back closes the detail first when it is open, by moving its pager to the transparent
		// page so its listener does the hiding. Otherwise the main pager moves to page 0 and its
		// listener finishes the activity.
		if (mViewPagerSub.getVisibility() == View.VISIBLE) {
			mViewPagerSub.setCurrentItem(0);
		} else {
			mViewPage.setCurrentItem(0);
		}

	}
}
