/*
 * Logging facade in which every method, for each of five levels and keyed by either a Context or a
 * tag, has an empty body. Calls across the app therefore discard their messages and write nothing.
 */
package com.dalvirix.academy.utils;

import android.content.Context;

public class LogUtil {
	public static final void v(Context context, String msg){
	}

	public static final void d(Context context, String msg){
	}
	
	public static final void i(Context context, String msg){
	}
	
	public static final void w(Context context, String msg){
	}
	
	public static final void e(Context context, String msg){
	}

	public static final void v(String tag, String msg){
	}

	public static final void d(String tag, String msg){
	}

	public static final void i(String tag, String msg){
	}

	public static final void w(String tag, String msg){
	}

	public static final void e(String tag, String msg){
	}
}
