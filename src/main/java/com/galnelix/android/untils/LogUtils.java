/*
 * Thin wrappers over android.util.Log that log only while LOGGER is true. Every message goes out
 * under the fixed tag LogUtils, with the caller's tag folded into the text as tag-->msg.
 */
package com.galnelix.android.untils;

import android.util.Log;

/**
 * 日志输出工具类， 当正式版本的时候，日志输出只需要修改其中的一个标志位置LOGGER即可
 *
 */
public class LogUtils {
	 
	/**
	 * A compile-time constant, so setting it to false lets the compiler drop every logging branch.
	 */
	private static final boolean LOGGER = true;
	private static final String TAG = "LogUtils";
     
    public static void v(String tag,String msg){
        if(LOGGER){
            Log.v(TAG, tag+"-->"+msg);
        }
    }
 
    public static void d(String tag,String msg){
        if(LOGGER){
            Log.d(TAG, tag+"-->"+msg);
        }
    }
 
    public static void i(String tag,String msg){
        if(LOGGER){
            Log.i(TAG, tag+"-->"+msg);
        }
    }
 
    public static void w(String tag,String msg){
        if(LOGGER){
            Log.w(TAG, tag+"-->"+msg);
        }
    }
 
    public static void e(String tag,String msg){
        if(LOGGER){
            Log.e(TAG, tag+"-->"+msg);
        }
    }
 
    public static void e(String tag,String msg,Throwable tr){
        if(LOGGER){
            // Passing the throwable makes Log print its stack trace after the message.
            Log.e(TAG, tag+"-->"+msg, tr);
        }
    }
 
}
