/*
 * Plain holder the activity fills through setters and the game reads through getters: package
 * name, running flag, APK path and asset manager. Nothing is validated, so each reference stays
 * null until its setter runs; after launch the package name and asset manager equal the activity's
 * own.
 */
package com.daldavel.wrapper;

import android.content.res.AssetManager;

/**
 * What the game reads of the app: its package name, whether it is running, the APK's path and
 * the asset manager.
 */
public class WrapperData {

	/** The assets folder of the game's resources, and the ending of their file names. */
	public static final String GAME_ASSETS_PATH = "Res";
	public static final String RES_NAME_APPEND = ".png";

	private String packageName = null;
	private boolean appRunning = false;
	private String apkFilePath = null;
	private AssetManager assetManager = null;

	public void setPackageName(String name) {
		packageName = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAppRunning(boolean running) {
		appRunning = running;
	}

	public void setApkFilePath(String path) {
		apkFilePath = path;
	}

	public void setAssetManager(AssetManager manager) {
		assetManager = manager;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}
}
