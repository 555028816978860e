/*
 * Shows a given list of selected receivers. The list comes in through getInstance and is stored by
 * reference. A new adapter is built each time the fragment is shown again, so the rows reflect the
 * list's contents at that moment. Nothing is bound to the list view until onHiddenChanged reports
 * the fragment visible.
 */
package com.galnelix.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnelix.android.R;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.ui.adapt.OnlineOASelectedUserAdapt;

import java.util.List;

public class OnlineOASelectedUserFragment extends Fragment {
    private ListView        listView;
    private View            mView;
    private List<OnlineOAUser> users;
    private BaseAdapter mAdapt;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_onlineoa_selectuser, null);
        return mView;
    }
    public static OnlineOASelectedUserFragment getInstance(List<OnlineOAUser> datas) {
        OnlineOASelectedUserFragment onlineOASelectedUserFragment = new OnlineOASelectedUserFragment();
        onlineOASelectedUserFragment.users=datas;
        return onlineOASelectedUserFragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView=(ListView) findViewById(R.id.list);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // listView is null until onViewCreated has run.
        if(!hidden&&listView!=null){
            mAdapt=new OnlineOASelectedUserAdapt(getActivity(), users);
            listView.setAdapter(mAdapt);
        }
    }
    private View findViewById(int id){return mView.findViewById(id);};
}
