/*
 * Stores an activity through setActivity, each call replacing the one kept before.
 */
package com.daldavel.wrapper;

import android.app.Activity;

/** Keeps the activity; nothing more of it is called in this build. */
public class WrapperStatistics {

	private Activity activity = null;

	public void setActivity(Activity a) {
		activity = a;
	}
}
