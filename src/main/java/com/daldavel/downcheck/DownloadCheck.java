/*
 * Wraps one activity, given to the constructor and held in a final field for the object's whole
 * life.
 */
package com.daldavel.downcheck;

import android.app.Activity;

/** Keeps the activity whose download it checks; nothing more of it is called in this build. */
public class DownloadCheck {

	private final Activity activity;

	public DownloadCheck(Activity activity) {
		this.activity = activity;
	}
}
