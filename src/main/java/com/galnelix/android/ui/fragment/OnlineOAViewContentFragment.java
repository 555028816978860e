/*
 * Shows one online OA item in a WebView. onViewCreated reads the item id from the fragment
 * arguments and posts it to the server behind a progress dialog. The success callback turns the
 * returned object into an HTML page and loads it. Receivers, department and sender are
 * HTML-escaped, while content and reply are appended as markup. The view must exist before a reply
 * arrives, because the callback writes into mWebView.
 */
package com.galnelix.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnelix.android.R;
import com.galnelix.android.bo.IConstValue;
import com.galnelix.android.bo.OnlineOABO;
import com.galnelix.android.bo.ResponseBO;
import com.galnelix.android.net.HLNetWorKRequest;
import com.galnelix.android.net.HLNetWorkResponse;
import com.galnelix.android.ui.manger.DialogManger;
import com.galnelix.android.untils.HttpClientUntils;
import com.galnelix.android.untils.JsonUntils;

import java.text.SimpleDateFormat;
import java.util.Map;

public class OnlineOAViewContentFragment extends Fragment implements IConstValue
{
	private View mView;
	private WebView mWebView;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_onlineoa_viewcontent, null);
		return mView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The fragment must be given arguments. If they lack "oaId", the id is null and
		// queryContent returns without a request, so the WebView stays blank.
		String oaId = getArguments().getString("oaId");
		mWebView = (WebView) mView.findViewById(R.id.webView);
		mWebView.getSettings().setBuiltInZoomControls(true);
		queryContent(oaId);
	}
	private void queryContent(String oaId)
	{
		// With a null id, no request is sent and no progress dialog is opened.
		if (oaId != null)
		{
			Map<String,String> requestMap = HttpClientUntils.getRequestMap();
			requestMap.put("oaid", oaId);
			DialogManger.showProgress(getActivity(), "载入中...");
			HLNetWorKRequest request = new HLNetWorKRequest("http://203.0.113.10/HLWLForAndroid/onlineoaviewContent.action", requestMap, new OnGetResonpse());
			request.excute();
		}
	}
	private class OnGetResonpse implements HLNetWorkResponse.onResponseLinstener
	{

		@Override
		public void onGetResponse()
		{
			// Closes the progress dialog that queryContent opened before the request.
			DialogManger.hideProgress();
		}

		@Override
		public void onResponseSuccess(ResponseBO info)
		{
			OnlineOABO onlineOA =JsonUntils.getObject(info.getResult(), OnlineOABO.class);
			StringBuffer sb = new StringBuffer();
			sb.append("<div>");
			// String.valueOf turns a null receivers value into the text "null" instead of
			// throwing, and htmlEncode escapes characters such as < and &.
			sb.append(TextUtils.htmlEncode(String.valueOf(onlineOA.getReceivers()))); 
			sb.append("</div>");
			sb.append("<hr size=1>");
			sb.append(onlineOA.getContent()); 
            sb.append("<div align=\"right\">落款人："); 
            sb.append(TextUtils.htmlEncode(String.valueOf(onlineOA.getSenderDepartment())));//部门名
            sb.append("-");
            sb.append(TextUtils.htmlEncode(String.valueOf(onlineOA.getSender())));//发件人
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;<br>\n");
            sb.append(" 日&nbsp;期："); 
            // The send date is printed with the yyyy-MM-dd HH:mm:ss pattern. A null date makes
            // format throw.
            sb.append(simpleDateFormat.format(onlineOA.getSenddate())); 
			sb.append("</div>\n");
            sb.append("<hr size=1>"); 
            sb.append(onlineOA.getReply()); 
    			// The base URL lets relative links in the content resolve against that host. A
    			// null MIME type lets the WebView treat the data as HTML.
    			mWebView.loadDataWithBaseURL("http://203.0.113.20",sb.toString(),null,"UTF-8",null);
		}

		@Override
		public void onResponseFail()
		{
		}

		@Override
		public void onResponseError(ResponseBO info)
		{
		}
		
	}


}
