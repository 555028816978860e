package com.galnelix.android.service;

/** 下载器 */
public class Downloader {

	/** 下载回调 */
	public interface DownloadCallBack {
	}
}
