/*
 * Shows a paged list of online OA entries for the status set through setOaStatus, and opens the
 * detail screen for a tapped entry. onViewCreated wires the list and both swipe layouts to this
 * fragment, then calls onRefresh. onRefresh resets to page 1, clears the shared datas list and
 * calls queryOAList, and OnListResponse appends each returned page to datas and redraws the
 * adapter. Load-more increments page and queries again, so page always names the page last
 * requested. setOaStatus must be called before the view is created, because the first query runs
 * from onViewCreated and oaStatus otherwise stays 0.
 */
package com.galnelix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OnlineOABO;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.activity.OnlineOAViewActivity;
import com.galnelix.android.ui.adapt.OnlineOAAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineOAListFragment extends Fragment implements
	XListView.IXListViewListener,IConstValue,AdapterView.OnItemClickListener ,SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Kept from onAttach and used as the context for the adapter and the progress dialog.
	 */
	private Activity mActivity;
	private View mView;
	private XListView mListView;
	private List<OnlineOABO> datas;
	private BaseAdapter mAdapt;
	/**
	 * Sent as the "status" request parameter; defaults to 0.
	 */
	private int oaStatus;
	/**
	 * One-based page number sent with each query; onRefresh resets it to 1.
	 */
	private int page=1;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	private static final int PAGE_SIZE=10;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Second refresh layout, which onResponseError makes visible when nothing has loaded; pulling
	 * it also calls onRefresh.
	 */
	private   SwipeRefreshLayout swipeRefreshLayoutEmpty;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_online_oa, null);
		return mView;
	}



	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Redraws the rows when the fragment is shown again; mAdapt is null before onViewCreated.
		if(!hidden&&mAdapt!=null){
			mAdapt.notifyDataSetChanged();	
		}
		
	}
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		datas=new ArrayList<>();
		mAdapt=new OnlineOAAdapt(datas,mActivity);
		mListView=(XListView) findViewById(R.id.list);
		// Both built-in pull gestures start off: load-more is enabled only after a full page
		// arrives, and refresh comes from the swipe layouts.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setAdapter(mAdapt);
		mListView.setOnItemClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayoutEmpty = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshempty);
		swipeRefreshLayoutEmpty.setOnRefreshListener(this);
		onRefresh();
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}

	private void queryOAList() {
		Map<String, String> map = HttpClientUntils.getRequestMap();
		map.put("status", oaStatus+"");
		map.put("page", page+"");
		HLNetWorKRequest request=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoaqueryOAlist.action", map, new OnListResponse());
		request.excute();
		DialogManger.showProgress(mActivity, "查询中...");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Positions are offset by one, so row 1 maps to datas index 0.
		 OnlineOABO selectOA = datas.get(position-1);
		 Intent intent=new Intent(getActivity(), OnlineOAViewActivity.class);
		 Bundle bundle=new Bundle();
		 bundle.putString("oaId", selectOA.getOaID());
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	@Override
	public void onRefresh() {
		page=1;
		datas.clear();
		mAdapt.notifyDataSetChanged();
		// The swipe spinners are stopped at once because queryOAList shows a progress dialog
		// instead.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayoutEmpty.setRefreshing(false);
		queryOAList();
	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request, and the reply is appended, so earlier pages
		// stay in datas.
		page++;
		queryOAList();
	}
	
	private class OnListResponse implements HLNetWorkResponse.onResponseLinstener{
		@Override
		public void onGetResponse() {
			// Ends the list's refresh and load-more indicators and hides the progress dialog shown
			// by queryOAList.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO response) {
			swipeRefreshLayoutEmpty.setVisibility(View.GONE);
			List<OnlineOABO> mResonpseList = JsonUntils.getObjectList(response.getResult(), OnlineOABO.class);
			mListView.setPullLoadEnable(true);
			// Example: a reply of 10 rows leaves load-more on, while 7 rows turns it off because
			// no further page is expected.
			if(mResonpseList.size()<PAGE_SIZE){
				//没有分页了
				mListView.setPullLoadEnable(false);
			}
			datas.addAll(mResonpseList);
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFail() {
			
		}

		@Override
		public void onResponseError(ResponseBO response) {
			// Only error type 101 on an empty list shows the empty-state layout; other errors
			// leave the screen as it is.
			if(response.getErrorType()==101){
				if(datas.isEmpty()){
					swipeRefreshLayoutEmpty.setVisibility(View.VISIBLE);
				}
			}
		}
		
	}
	public int getOaStatus() {
		return oaStatus;
	}

	public void setOaStatus(int oaStatus) {
		this.oaStatus = oaStatus;
	}

	private View findViewById(int id){return mView.findViewById(id);};
	
}
