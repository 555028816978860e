package com.galnelix.android.untils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public class ThreadUtil {

	private static ExecutorService threadPool = Executors.newCachedThreadPool();

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
}
