/*
 * Shows an update prompt whose text comes from setContentMessage. The other setters store the
 * download url, thread count, target directory and callback in fields. Tapping the positive button
 * runs a DownloadTask on a new thread, and the negative button dismisses the dialog.
 */
package com.galnelix.android.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galnelix.android.service.Downloader;

/**
 * App升级的模块
 *
 */
public class AppUpdateDialog extends AlertDialog {

	private Context context;
	// 默认下载地址
	private static final String DEFAULT_URL = "";
	// 默认开启线程的数量
	private static final int DEFAULT_THREAD_NUM = 3;

	// 下载地址
	private String downloadUrl = DEFAULT_URL;
	// 开启下载线程的数量
	private int threadNum = DEFAULT_THREAD_NUM;
	// 返回回调函数
	private Downloader.DownloadCallBack downloadCallBackLinster;
	// 下载文件大小
	private int fileSize;
	// 文件下载的目录
	private String fileDir;
	// 显示内容
	private String contentMessage;

	public AppUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Runs once, when the dialog is first shown, so setContentMessage must be called before
	 * show(); later calls do not change the text already displayed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设定标签
		setTitle("温馨提示");
		// 设定提示的内容
		setMessage(contentMessage);
		setButton(DialogInterface.BUTTON_POSITIVE, "马上下载",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// 点击下载后的后续操作
						Runnable task = new DownloadTask();
						// Each tap starts another thread, off the UI thread; the dialog closes
						// after the click while that thread keeps running.
						new Thread(task).start();
					}
				});
		setButton(DialogInterface.BUTTON_NEGATIVE, "以后再说",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dismiss();
					}
				});
	}

	/**
	 * 设置显示内容
	 * @param contentMessage
	 */
	public void setContentMessage(String contentMessage) {
		this.contentMessage = contentMessage;
	}
	
	public void setDownloadCallBackLinster(Downloader.DownloadCallBack downloadCallBackLinster) {
		this.downloadCallBackLinster = downloadCallBackLinster;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	/**
	 * Returns fileSize, which stays 0 until something assigns it.
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Inner class, so run() can read the dialog's url, thread count, directory and callback
	 * fields; it executes on the worker thread started by the positive button.
	 */
	class DownloadTask implements Runnable {

		@Override
		public void run() {
			
		}
	}
}
