/*
 * Searches receivers by keyword and shows the matches page by page. Searches arrive as
 * UserSeachEvent posts on the default EventBus and are received only between onResume and onPause.
 * Each event resets page to 1, clears visiUsers and calls search. search records the keyword in
 * lastQuery, and each OnOASeachResonpse captures lastQuery and page when it is built, so only the
 * reply to the newest request is appended. Load-more reruns the last keyword at the current page,
 * which the previous accepted reply has already advanced.
 */
package com.galnelix.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnelix.android.R;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.events.UserSeachEvent;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.OnlineOASelectedUserAdapt;
import com.galnelix.android.ui.view.XListView;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineOASearchUserFragment extends Fragment {
    /**
     * The caller's list, stored by reference in getInstance and handed to the adapter along with
     * the visible results.
     */
    private List<OnlineOAUser> selectUsers;
    private XListView listView;
    private BaseAdapter mAdapt;
    private View mView;
    /**
     * Rows of the current search, cleared on each new event and extended by each accepted page.
     */
    private List<OnlineOAUser> visiUsers;
    private String lastQuery;
    /**
     * Next page to request; a new event sets it to 1, and only an accepted reply advances it.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_onlineoa_search, null);
        return mView;
    }

    public static OnlineOASearchUserFragment getInstance(List<OnlineOAUser> datas) {
        OnlineOASearchUserFragment onlineOASearchFragment = new OnlineOASearchUserFragment();
        onlineOASearchFragment.selectUsers = datas;
        return onlineOASearchFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (XListView) findViewById(R.id.list);
        visiUsers = new ArrayList<>();
        mAdapt = new OnlineOASelectedUserAdapt(getActivity(), selectUsers, visiUsers);
        listView.setAdapter(mAdapt);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The load-more indicator stops at once; the rows appear when the reply arrives.
                search(lastQuery);
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAdapt != null) {
            mAdapt.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps events from reaching a paused
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(UserSeachEvent event) {
        page = 1;
        visiUsers.clear();
        mAdapt.notifyDataSetChanged();
        String handleInput;
        String input = event.getContent();
        handleInput = input;
        search(handleInput);
    }

    private void search(String keyWord) {
        lastQuery = keyWord;
        Map<String, String> map = HttpClientUntils.getRequestMap();
        map.put("keyword", keyWord);
        map.put("page", page + "");
        HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoasearchReceiver.action", map, new OnOASeachResonpse());
        request.excute();
    }

    private class OnOASeachResonpse implements HLNetWorkResponse.onResponseLinstener {
        // The keyword and page this request was sent for: a reply to an older search is dropped.
        private final String sentQuery = lastQuery;
        private final int sentPage = page;

        @Override
        public void onGetResponse() {
        }

        @Override
        public void onResponseSuccess(ResponseBO response) {
            if (!sentQuery.equals(lastQuery) || sentPage != page) {
                return;
            }
            // Advancing only after a reply is accepted keeps page as the next page to ask for; for
            // example, an accepted page 1 makes load-more request page 2.
            page++;
            List<OnlineOAUser> users = JsonUntils.getObjectList(response.getResult(), OnlineOAUser.class);
            // Exactly 10 rows enables load-more; any other count, such as 4, is treated as the
            // last page.
            if (users.size() == 10) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            visiUsers.addAll(users);
            mAdapt.notifyDataSetChanged();
        }

        @Override
        public void onResponseFail() {
        }

        @Override
        public void onResponseError(ResponseBO response) {
        }

    }

    private View findViewById(int id) {
        return mView.findViewById(id);
    }

}
