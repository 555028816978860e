/*
 * Holds one single-thread executor shared by all callers, so submitted tasks run one at a time in
 * submission order.
 */
package com.galnelix.android.untils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池（单线程：数据库操作按提交顺序执行）
 */
public class ThreadUtil {

	private static ExecutorService threadPool = Executors.newSingleThreadExecutor();

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
}
