/*
 * Searches business departments by typed text and shows them in a paged list, with a second pager
 * for one department's details. Each pager holds a transparent page 0 and its content at page 1;
 * settling on page 0 finishes the activity for the main pager, or hides the detail pager. Typing
 * non-empty text calls reset, sets filter and sends the first request, and onLoadMore sends each
 * later one. The reply listener appends results to mDatas, advances page and asks the UI manager
 * to refresh, so page, filter and mDatas are shared between requests and their replies.
 */
package com.galnelix.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.galnelix.android.R;
import com.galnelix.android.bo.BusinessDepartment;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.MyViewPagerAdapt;
import com.galnelix.android.ui.manger.MainUIManager;
import com.galnelix.android.ui.manger.QueryAreaUIManger;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区搜索
 * 
 */
public class QueryAreaActivity extends BaseActivity implements View.OnClickListener,TextWatcher,XListView.IXListViewListener,AdapterView.OnItemClickListener,IConstValue,BaseActivity.IOnClickBack,View.OnFocusChangeListener,View.OnKeyListener{
	
	private final static String TAG = "QueryAreaActivity";
	private List<View> mViews;//存储背景的所有view

	private List<View> mSubViews;
	
	private ViewPager viewPager;
	private ViewPager viewpagerSub;

	private MainUIManager uimanger;
	private MainUIManager subUimanger;
	
	private List<BusinessDepartment> mDatas;
	
	/**
	 * Next page to request, starting at 1; only a successful reply advances it, and reset returns
	 * it to 1.
	 */
	private int page = 1;
	
	private String filter;
    
    private InputMethodManager imm;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
        imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		initView();
	}

	private void initView() {
		mDatas = new ArrayList<BusinessDepartment>();
		mViews = new ArrayList<View>();
		mSubViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewpagerSub = (ViewPager) findViewById(R.id.viewPagerSub);
		uimanger = new QueryAreaUIManger(this);
		subUimanger = new QueryAreaUIManger(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewpagerSub = (ViewPager) findViewById(R.id.viewPagerSub);

		View bacgroundView = getLayoutInflater().inflate(
				R.layout.fragment_transparent, null);
		// mDatas is handed to the search view here; later changes are made to this same list and
		// followed by refreshView rather than by building a new view.
		View searchView = uimanger.getView(1, mDatas);
		mViews.add(bacgroundView);
		mViews.add(searchView);

		

		viewPager.setAdapter(new MyViewPagerAdapt(mViews));
		// Starting on page 1 shows the search list; moving back to the transparent page 0 closes
		// the screen.
		viewPager.setCurrentItem(1);
		// 设置翻页监听器
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected String getTAG() {
		return TAG;
	}


	/**
	 * Must run before a new filter is sent: it empties the list and sets page back to 1, so the
	 * next reply starts a fresh list instead of being appended to the old results.
	 */
	public void reset(){
		mDatas.clear();
		uimanger.refreshView(1, true);
		page = 1;
	}
    /**
     * The listener is created here, so it records the filter and page in effect when this request
     * is sent.
     */
    public void queryBusinessDepartment() {
        Map<String, String> map = HttpClientUntils.getRequestMap();
        map.put("page", page+ "");
        map.put("filter", filter);
        HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/commonquerySite2.action",
                map, new OnQueryBusinessResonpse());
        request.excute();
    }
    
	class OnQueryBusinessResonpse implements HLNetWorkResponse.onResponseLinstener {
        // The filter and page this request was sent for: a reply to an older query is dropped.
        private final String sentFilter = filter;
        private final int sentPage = page;

        @Override
        public void onResponseSuccess(ResponseBO response) {
            if (!TextUtils.equals(sentFilter, filter) || sentPage != page) {
                return;
            }
            String resonpseStr = response.getResult();
            List<BusinessDepartment> list = JsonUntils.getObjectList(resonpseStr, BusinessDepartment.class);
            mDatas.addAll(list);
            page++;
            // Fewer items than PAGESIZE marks the last page: if PAGESIZE were 10, a reply of 7
            // items gives true and a reply of 10 gives false.
            boolean isHidePullLoad = list.size()<PAGESIZE?true:false;
            uimanger.refreshView(1,isHidePullLoad);

        }


        @Override
        public void onResponseError(ResponseBO response) {
            // An error reply passes true, as for a short last page, and leaves page unchanged, so
            // a later load asks for the same page again.
            uimanger.refreshView(1, true);
        }

        @Override
        public void onResponseFail() {
            // A failed request passes false and also leaves page unchanged.
            uimanger.refreshView(1, false);
        }

        @Override
        public void onGetResponse() {

        }

        
    }


	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		queryBusinessDepartment();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			onBcakClick();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The sub pager is rebuilt on every click, with a fresh transparent page 0 and this
		// department's detail at page 1.
		BusinessDepartment bd =  (BusinessDepartment) parent.getItemAtPosition(position);
		
		mSubViews.clear();
		viewpagerSub.setVisibility(View.VISIBLE);
		
		View bacgroundView = getLayoutInflater().inflate(
				R.layout.fragment_transparent, null);
		View detailView = subUimanger.getView(2, bd);
		mSubViews.add(bacgroundView);
		mSubViews.add(detailView);
		viewpagerSub.setAdapter(new MyViewPagerAdapt(mSubViews));
		viewpagerSub.setCurrentItem(1);
		viewpagerSub.setOnPageChangeListener(new MyOnPageChangeListenerSub());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Clearing the box sends no request and leaves the last results in place.
		if(s.length()!=0){
			reset();
			filter = s.toString();
			queryBusinessDepartment();
		}
	}
	
	
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Last position seen while scrolling; when scrolling stops (state 0, idle) at position 0,
		 * the transparent page, the activity finishes.
		 */
		int lastPosition = -1;
		@Override
		public void onPageScrollStateChanged(int state) {
			System.out.println("onPageScrollStateChanged--->"+state);
			if(lastPosition==0&&state==0){
				finish();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			lastPosition = position;
		}

		@Override
		public void onPageSelected(int position) {
		}

	}
	
	private class MyOnPageChangeListenerSub implements ViewPager.OnPageChangeListener{

		int lastPosition = -1;
		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling on the transparent page removes the detail views and hides the sub pager,
			// and that visibility is what onBcakClick tests to pick a pager.
			if(lastPosition==0&&state==0){
				viewpagerSub.removeAllViews();
				viewpagerSub.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			lastPosition = position;
		}

		@Override
		public void onPageSelected(int position) {
		}

	}


	@Override
	public void onBcakClick() {
		// A visible detail pager is closed first; otherwise the main pager moves to its
		// transparent page.
		if(viewpagerSub.getVisibility()==View.VISIBLE){
			viewpagerSub.setCurrentItem(0);
		}else{
			viewPager.setCurrentItem(0);
		}
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            imm.showSoftInput(v, 0);
        }else{
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter only hides the keyboard, and returning true consumes the key so it goes no
        // further.
        if(keyCode==KeyEvent.KEYCODE_ENTER){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
	
}
