/*
 * Lets the user browse a department tree and pick receivers from it. The list shows a back row,
 * then the current department's users, then its sub-departments. Tapping a department calls
 * queryDepartment, which answers from netCache or fetches over the network, and handleResult fills
 * userList and departmentList and records the id on backStack. The back row pops the current id
 * and re-queries the previous one, which handleResult pushes again. Browsing starts at department
 * "1", called from onViewCreated.
 */
package com.galnelix.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OnlineOADepartment;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.adapt.OnlineOASelectUserAdapt;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOASelectUserFragment extends  Fragment implements IConstValue {
    private List<OnlineOADepartment>    departmentList;
    private View                        mView;
    private List<OnlineOAUser>          userList;
    private List<OnlineOAUser>          selectUsers;
    private BaseAdapter                 mAdapt;
    /**
     * Maps a department id to its raw JSON reply. Because it is a WeakHashMap, an entry can drop
     * out once its key string is not referenced elsewhere, and that id is then fetched again.
     */
    private WeakHashMap<String, String> netCache;
    /**
     * Id from the latest queryDepartment call; handleResult files each result under this id.
     */
    private String                      wantDepartmentId;
    private OnDepartmentResonpse        onDepartmentResonpse;
    /**
     * Ids of the departments visited, with the current one on top.
     */
    private Stack                       backStack;

    public static OnlineOASelectUserFragment newInstance(List<OnlineOAUser> selectUsers) {
        OnlineOASelectUserFragment onlineOASelectUserFragment = new OnlineOASelectUserFragment();
        onlineOASelectUserFragment.selectUsers = selectUsers;
        return onlineOASelectUserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_onlineoa_selectuser, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        queryDepartment("1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mAdapt != null) {
            mAdapt.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        userList = new ArrayList<>();
        departmentList = new ArrayList<>();
        onDepartmentResonpse = new OnDepartmentResonpse();
        backStack = new Stack();
        netCache = new WeakHashMap<>();
        ListView listView = (ListView) findViewById(R.id.list);
        mAdapt = new OnlineOASelectUserAdapt(getActivity(), userList, selectUsers, departmentList);
        listView.setAdapter(mAdapt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // first row navigates back to the previous department
                if (position == 0) {
                    // With only the starting department on the stack, there is nothing to go back
                    // to.
                    if (backStack.size() < 2) {
                        return;
                    }
                    // Example: with [1, 5, 9], both pops leave [1] and query 5, which handleResult
                    // pushes back, giving [1, 5].
                    backStack.pop();
                    queryDepartment((String) backStack.pop());
                }
                // department rows follow the user rows
                if(position>userList.size()){
                    // With 3 users, position 4 is departmentList index 0 and position 5 is index
                    // 1; user rows 1 to 3 are not handled in this listener.
                    OnlineOADepartment department=departmentList.get(position-userList.size()-1);
                    queryDepartment(department.getDepartmrntId());
                }
            }
        });
    }

    private void queryDepartment(String department) {
        wantDepartmentId = department;
        if (netCache.containsKey(wantDepartmentId)) {
            // A cached reply skips the progress dialog and the request, and handleResult still
            // pushes the id.
            handleResult(netCache.get(wantDepartmentId));
        } else {
            Map<String, String> map = HttpClientUntils.getRequestMap();
            map.put("departmentId", department);
            HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoaqueryReciver.action", map, onDepartmentResonpse);
            DialogManger.showProgress(getActivity(), "查询中");
            request.excute();
        }
    }

    private void handleResult(String result) {
        // The stack gets its own String object, separate from the id used as the cache key.
        backStack.push(new String(wantDepartmentId));
        netCache.put(wantDepartmentId, result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<OnlineOAUser> users = new ArrayList<>();
            // The reply holds a "users" array and a "departmnets" array; both are parsed before
            // either list is cleared, so a parse failure is logged and leaves the shown rows as
            // they were.
            users = JsonUntils.getObjectList(jsonObject.get("users").toString(), OnlineOAUser.class);
            List<OnlineOADepartment> departments = JsonUntils.getObjectList(jsonObject.get("departmnets").toString(), OnlineOADepartment.class);
            userList.clear();
            userList.addAll(users);
            departmentList.clear();
            departmentList.addAll(departments);
            mAdapt.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View findViewById(int id) {
        return mView.findViewById(id);
    }

    class OnDepartmentResonpse implements HLNetWorkResponse.onResponseLinstener {

        @Override
        public void onGetResponse() {
            // Hides the dialog that queryDepartment shows for a network fetch.
            DialogManger.hideProgress();
        }

        @Override
        public void onResponseSuccess(ResponseBO response) {
            handleResult(response.getResult());
        }

        @Override
        public void onResponseFail() {

        }

        @Override
        public void onResponseError(ResponseBO response) {

        }

    }

}
