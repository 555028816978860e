/*
 * Runs paged keyword searches for OA items and lists the results. Tapping a row opens
 * OnlineOAViewActivity with that item's id. An OASearchEvent received while the fragment is
 * resumed starts a new search: page is reset to 1, the list is cleared and the first page is
 * requested. Pulling to load more requests the next page for the last keyword. Each response
 * handler captures the keyword and page it was sent for. Only a reply that still matches is
 * appended, and then page advances.
 */
package com.galnelix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galnelix.android.R;
import com.galnelix.android.bo.OnlineOABO;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.events.OASearchEvent;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.activity.OnlineOAViewActivity;
import com.galnelix.android.ui.adapt.OnlineOAAdapt;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineSearchOAFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private View mView;
	private List<OnlineOABO> visiList;
	private BaseAdapter mAdapt;
	private XListView listView;
	/**
	 * Next page number to request. The first search event sets it to 1, and each accepted reply
	 * adds one.
	 */
	private int page;
	private String histroyKeyWord;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_onlineoa_search, null);
		return mView;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		visiList = new ArrayList<OnlineOABO>();
		mAdapt = new OnlineOAAdapt(visiList,getActivity());
		listView = (XListView) findViewById(R.id.list);
		// Load-more stays off until a reply brings a full page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(mAdapt);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
			}

			@Override
			public void onLoadMore()
			{
				searchOAFromServer(histroyKeyWord);
				// The loading footer is stopped as soon as the request is sent, not when the reply
				// arrives.
				listView.stopLoadMore();
			}
		});
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Registration lasts only from onResume to onPause, so search events posted while the
		// fragment is paused are not delivered here.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onPause()
	{
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	public void onEvent(OASearchEvent event)
	{
		// Page is reset before searchOAFromServer so the new handler captures page 1.
		page = 1;
		visiList.clear();
		mAdapt.notifyDataSetChanged();
		String keyword = event.getKeyWord();
		searchOAFromServer(keyword);
	}
	private void searchOAFromServer(String keyWord)
	{
		// The keyword must be stored before the OnSearchResonpse below is built, because its field
		// initialisers read histroyKeyWord and page at construction.
		histroyKeyWord =keyWord;
		Map<String, String> map = HttpClientUntils.getRequestMap();
		map.put("keyword",keyWord);
		map.put("page", page +"");
		HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoasearchOA.action",map,new OnSearchResonpse());
		request.excute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Row position 1 maps to visiList index 0.
		OnlineOABO selectOA = visiList.get(position -1);//因为headView占去一个位置了
		Intent intent = new Intent(getActivity(),OnlineOAViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("oaId", selectOA.getOaID());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private class OnSearchResonpse implements HLNetWorkResponse.onResponseLinstener
	{
		// The keyword and page this request was sent for: a reply to an older search is dropped.
		private final String sentKeyWord = histroyKeyWord;
		private final int sentPage = page;

		@Override
		public void onGetResponse()
		{
		}

		@Override
		public void onResponseSuccess(ResponseBO info)
		{
			// Example: a search for "a" is sent with page 1, then a new event starts "b". The late
			// reply for "a" fails the keyword check and is dropped. If load-more for page 2 fires
			// twice, the first accepted reply moves page to 3, so the second reply is dropped.
			if (!sentKeyWord.equals(histroyKeyWord) || sentPage != page)
			{
				return;
			}
			page++;
			List<OnlineOABO> oaList = JsonUntils.getObjectList(info.getResult(), OnlineOABO.class);
			if (oaList.size() == 10)//如果数据集有10个就认为该页还有数据，默认每页10条数据
			{
				listView.setPullLoadEnable(true);
			}
			else
			{
				listView.setPullLoadEnable(false);
			}
			visiList.addAll(oaList);
			mAdapt.notifyDataSetChanged();
		}

		@Override
		public void onResponseFail()
		{
		}

		@Override
		public void onResponseError(ResponseBO info)
		{
			// After an error response, load-more is switched off until a later reply brings a full
			// page.
			listView.setPullLoadEnable(false);
		}
		
	}
	private View findViewById(int id)
	{
		return mView.findViewById(id);
	}


}
