/*
 * Lets the user pick "send to" and "copy to" receivers through SelectOARecevicerActivity, then
 * either reply to an OA entry or send it on. Each picker row launches the activity with the
 * current selection under "select". onActivityResult uses the request code to decide which list
 * the returned selection replaces and which label shows it. onClick builds the request from the
 * "oaId" argument and the content field, and both buttons share OnReplyResonpse, which closes the
 * hosting activity after success. The fragment needs arguments carrying "oaId" before either
 * button is pressed.
 */
package com.galnelix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OnlineOAUser;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.activity.SelectOARecevicerActivity;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class OnlineOAReplyFragment extends Fragment implements
		View.OnClickListener,IConstValue {

	private View mView;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * the two pickers apart.
	 */
	private static final int SEND_TO=1;
	private static final int COPY_TO=2;
	/**
	 * Current receivers; each list is replaced wholesale by the picker's result and sent as JSON
	 * by btn_send.
	 */
	private ArrayList<OnlineOAUser> sendUsers;
	private ArrayList<OnlineOAUser> copyUsers;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_onlineoa_reply, null);
		return mView;
	}
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		sendUsers=new ArrayList<>();
		copyUsers=new ArrayList<>();
		View linear_sendto=findViewById(R.id.linear_sendto);
		View linear_copyto=findViewById(R.id.linear_copyto);
		linear_sendto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// The current selection is passed in so the picker starts from it.
				bundle.putSerializable("select", sendUsers);
				Intent intent=new Intent(getActivity(),SelectOARecevicerActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, SEND_TO);
			}
		});
		linear_copyto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("select", copyUsers);
				Intent intent=new Intent(getActivity(),SelectOARecevicerActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, COPY_TO);
			}
		});
		Button btn_reply=(Button) findViewById(R.id.btn_reply);
		Button btn_send=(Button) findViewById(R.id.btn_send);
		btn_reply.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves both lists and labels unchanged.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case SEND_TO:
				sendUsers.clear();
				// The list is cleared and refilled rather than reassigned, so sendUsers stays the
				// same object that later pickers receive.
				sendUsers.addAll((Collection<OnlineOAUser>)data.getExtras().getSerializable("select"));
				TextView tv_sendto=(TextView) findViewById(R.id.tv_sendto);
				// A comma follows each name, so for users A and B the label reads "A,B,".
				StringBuffer stringBuffer=new StringBuffer();
				for(OnlineOAUser user:sendUsers){
					stringBuffer.append(user.getName());
					stringBuffer.append(",");
				}
				tv_sendto.setText(stringBuffer.toString());
				break;
			case COPY_TO:
				copyUsers.clear();
				copyUsers.addAll((Collection<OnlineOAUser>)data.getExtras().getSerializable("select"));
				TextView tv_copyto=(TextView) findViewById(R.id.tv_copyto);
				StringBuffer sb=new StringBuffer();
				for(OnlineOAUser user:copyUsers){
					sb.append(user.getName());
					sb.append(",");
				}
				tv_copyto.setText(sb.toString());
				break;
			}
			
		}
	}
	private View findViewById(int id){return mView.findViewById(id);};
	@Override
	public void onClick(View v) {
		TextView tv_content=(TextView) findViewById(R.id.content);
		Gson gson=new Gson();
		Map<String, String> map = HttpClientUntils.getRequestMap();
		switch (v.getId()) {
		case R.id.btn_send:
			// Sending needs at least one receiver in either list; a reply needs none.
			if(sendUsers.isEmpty()&&copyUsers.isEmpty()){
				DialogManger.showImportantNotice(getActivity(), "失败", "请至少选择一个接收人");
				return;
			}
			map.put("oaId", getArguments().getString("oaId"));
			// Both lists are serialized with Gson, so an empty list goes out as "[]".
			map.put("sendto", gson.toJson(sendUsers));
			map.put("copyto", gson.toJson(copyUsers));
			map.put("content", tv_content.getText().toString());
			DialogManger.showProgress(getActivity(), "请稍候...");
			HLNetWorKRequest request1=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoasend.action", map, new OnReplyResonpse());
			request1.excute();
			break;
		case R.id.btn_reply:
			// A reply carries only the entry id and the text; the receiver lists are not sent.
			map.put("oaId", getArguments().getString("oaId"));
			map.put("content", tv_content.getText().toString());
			DialogManger.showProgress(getActivity(), "请稍候...");
			HLNetWorKRequest request=new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoareply.action", map, new OnReplyResonpse());
			request.excute();
			break;
		}
	}
	private class OnReplyResonpse implements HLNetWorkResponse.onResponseLinstener{

		@Override
		public void onGetResponse() {
			DialogManger.hideProgress();
		}
		@Override
		public void onResponseSuccess(ResponseBO response) {
			// Send and reply share this listener, so both show this toast and close the hosting
			// activity.
			Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		@Override
		public void onResponseFail() {
		}

		@Override
		public void onResponseError(ResponseBO response) {
		}
		
	}
	
}
