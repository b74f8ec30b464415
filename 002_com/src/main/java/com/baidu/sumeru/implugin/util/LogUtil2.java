/*
 * Thin wrappers over android.util.Log that write only when DebugConfig.LOG is true, tagging each
 * entry with "canola" plus the caller's class name.
 */
package com.baidu.sumeru.implugin.util;

import android.util.Log;

public class LogUtil2 {
	
	/**
	 * Prepends "exception:" to the message; the other levels pass it unchanged.
	 */
	public static void e(final String clazz, String error) {

		if(DebugConfig.LOG ) {
			Log.e("canola" + clazz, "exception:" + error);
		}
	}
	
	public static void d(final String clazz, String debug) {

		if(DebugConfig.LOG ) {
			Log.d("canola" + clazz, debug);
		}
	}
	
	public static void w(final String clazz, String warn) {

		if(DebugConfig.LOG ) {
			Log.w("canola" + clazz, warn);
		}
	}
	
	public static void i(final String clazz, String info) {

		if(DebugConfig.LOG ) {
			Log.i("canola" + clazz, info);
		}
	}
	
	/**
	 * Returns the same flag that gates every method here.
	 */
	public static boolean isDebugMode() {
		return DebugConfig.LOG;
	}
	
}
