/*
 * Sends form-encoded UTF-8 POST requests on the calling thread and returns the response body as
 * text, or null on any failure. One static cookie, taken from the latest response that set one,
 * goes out with every later request. The request's scheme and host can be redirected through the
 * SERVER_SETTING system property.
 */
package com.galnelix.android.untils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求工具类：以表单POST发送参数并返回响应内容，登录后的会话(cookie)保留给之后的每个请求
 */
public class HttpClientUntils {

	private static final String TAG = "HttpClientUntils";

	/** 设置后替换请求地址的协议和主机，例如 http://127.0.0.1:8089 */
	public static final String SERVER_SETTING = "hlwl.server";

	private static String cookie;

	public static Map<String, String> getRequestMap() {
		return new HashMap<>();
	}

	/**
	 * Delegates directly, so it also blocks the calling thread.
	 */
	public static String postRequest(String url, Map<String, String> map) {
		return postRequstWithNoThread(url, map);
	}

	/**
	 * 在当前线程发送请求，无法连接时返回null
	 */
	public static String postRequstWithNoThread(String url, Map<String, String> map) {
		try {
			StringBuilder body = new StringBuilder();
			// Entries with null values are skipped; keys and values are URL-encoded, and the pairs
			// are joined with '&'.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// Only the part before the first ';' is kept, so cookie attributes such as the path
			// are not sent back.
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				cookie = setCookie.split(";")[0];
			}
			// Status 400 and above is read from the error stream, so the server's error body comes
			// back as text instead of getInputStream throwing.
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while (is != null && (count = is.read(buffer)) > 0) {
				bos.write(buffer, 0, count);
			}
			conn.disconnect();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.e(TAG, url + " " + e);
			return null;
		}
	}

	private static String getServerUrl(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.isEmpty()) {
			return url;
		}
		return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
}
