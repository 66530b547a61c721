/*
 * Holds an activity and a view given at construction in final fields, fixed for the object's life.
 */
package com.daldavel.wrapper.module;

import android.app.Activity;
import android.view.View;

/** Keeps the activity and the view that notices go over; nothing more of it is called in this build. */
public class Notice {

	private final Activity activity;
	private final View view;

	public Notice(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
}
