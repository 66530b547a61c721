/*
 * Static bridge the game library calls into: the instance setters store the activity, GL view and
 * device services in static fields, so every instance shares one set and the last setter wins. The
 * static queries need those setters to have run first; GetActiveWifi without a connectivity
 * manager, or the real-size queries without an activity, fail with NullPointerException. Screen
 * size comes two ways: the display's full pixel size from getRealMetrics, and the GL surface size
 * the renderer stores on each resize. The gap between them is what the activity fills with skins.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The bridge between the activity and the game library: it keeps the activity and the device
 * services for the game, answers its questions about the screen and the network, and carries the
 * default input bar's text and the download and text-field events to it.
 */
public class WrapperJinterface {

	/** Whether the default input bar is up, as WrapperEventHandler.setShowInputControls last set. */
	public static boolean IsShowInputControls = false;
	/** The text the game offers in the default input bar. */
	public static String userInputStringOrigin = "";
	/** The text the default input bar hands back; the game reads it in callNativeDefaultUserInput. */
	public static String userInputString = "";

	private static Activity activity = null;
	private static GLSurfaceView view = null;
	private static GLSurfaceView.Renderer renderer = null;
	private static TelephonyManager telephonyManager = null;
	private static Vibrator vibrator = null;
	private static WifiManager wifiManager = null;
	private static ConnectivityManager connectivityManager = null;

	/* The size the game draws at, as the renderer last got it */
	static int screenWidth = 0;
	/**
	 * Package-private so the renderer can write them; both are 0 until the first surface change.
	 */
	static int screenHeight = 0;

	public void setActivity(Activity a) {
		activity = a;
	}

	public void setGLSurfaceView(GLSurfaceView v, GLSurfaceView.Renderer r) {
		view = v;
		renderer = r;
	}

	public void setTelephonyManager(TelephonyManager manager) {
		telephonyManager = manager;
	}

	public void setVibrator(Vibrator v) {
		vibrator = v;
	}

	public void setWifiManager(WifiManager manager) {
		wifiManager = manager;
	}

	public void setConnectivityManager(ConnectivityManager manager) {
		connectivityManager = manager;
	}

	/** 1 when the active network is a connected Wi-Fi network, else 0. */
	public static int GetActiveWifi() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo answers null when no network is active, which gives 0, as does a
		// connected mobile network.
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) ? 1 : 0;
	}

	private static DisplayMetrics realMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics counts the system bars too, so these sizes can exceed both the window and
		// the GL surface.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	public static int GetRealScreenWidth() {
		return realMetrics().widthPixels;
	}

	public static int GetRealScreenHeight() {
		return realMetrics().heightPixels;
	}

	public static int GetScreenWidth() {
		return screenWidth;
	}

	public static int GetScreenHeight() {
		return screenHeight;
	}

	/* Into the game library */
	public native void callNativeDownloadProcess();
	public native void callNativeForceStopDownload();
	/**
	 * It reports the typed text on enter, and userInputStringOrigin on cancel or back.
	 */
	public native void callNativeDefaultUserInput();
	public native void callNativeUserInput(int cb, int index, int code);
}
