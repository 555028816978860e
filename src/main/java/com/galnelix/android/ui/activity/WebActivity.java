/*
 * Displays web content in a WebView, using either a page URL or an HTML string with a base URL
 * taken from the launching bundle. handBundle stores the three values in fields, and initView must
 * run after them.
 */
package com.galnelix.android.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galnelix.android.R;

public class WebActivity extends BaseActivity {
	private static final String TAG = "WebActivity";// 显示网页内容的activity
	private WebView mWebView;
	private String url;
	private String data;
	private String baseUrl;

	@Override
	protected String getTAG() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
	}

	@Override
	protected void handBundle(Bundle bundle) {
		super.handBundle(bundle);
		url = bundle.getString("url");
		data = bundle.getString("data");
		baseUrl = bundle.getString("baseUrl");
	}

	protected void initView() {
		mWebView = (WebView) findViewById(R.id.web);
		if (url != null) {
			mWebView.loadUrl(url);
		}
		// If both a url and data are given, both loads are issued, and the HTML load comes last.
		if (baseUrl != null && data != null) {
			mWebView.loadDataWithBaseURL(baseUrl, data, null, "UTF-8", null);
		}
	}
}
