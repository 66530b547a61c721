/*
 * Keeps one activity in a static field shared by every caller; each setActivity call replaces the
 * last.
 */
package com.daldavel.weibo;

import android.app.Activity;

/** Keeps the activity for Weibo; nothing more of it is called in this build. */
public class WeiboEntry {

	private static Activity activity = null;

	public static void setActivity(Activity a) {
		activity = a;
	}
}
