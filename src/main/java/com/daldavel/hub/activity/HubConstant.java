/*
 * Holds a static app ID, null until assigned, and the native call that hands the game library an
 * activity.
 */
package com.daldavel.hub.activity;

import android.app.Activity;

/** The hub's app ID, and the hand-over of the activity to the game library. */
public class HubConstant {

	public static String APPID = null;

	public static native void HubInitializeJNI(Activity activity);
}
