// Stand-in for the Umeng update agent: the newest version comes from system property umeng.update.version (a versionCode).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static boolean onlyWifi;
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean b) {
		onlyWifi = b;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		if (onlyWifi) {
			NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (ni == null || ni.getType() != ConnectivityManager.TYPE_WIFI)
				return;
		}
		forceUpdate(context);
	}

	public static void forceUpdate(final Context context) {
		String v = System.getProperty("umeng.update.version");
		int own;
		try {
			own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			own = 0;
		}
		final boolean newer = v != null && Integer.parseInt(v.trim()) > own;
		final UpdateResponse response = newer ? new UpdateResponse(v.trim()) : null;
		final UmengUpdateListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null)
					l.onUpdateReturned(newer ? 0 : 1, response);
				else if (newer)
					showUpdateDialog(context, response);
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("新版本: " + response.version).setPositiveButton("确定", null).show();
	}
}
