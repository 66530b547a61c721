/*
 * Links a GLSurfaceView to the game library: GL thread callbacks become native init, resize and
 * render calls, and the size from each resize is published in WrapperJinterface for the activity's
 * layout. The activity must forward its pause and resume so the view's GL thread stops and
 * restarts. In-app purchase work is queued onto that same thread.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view's renderer: it draws only when asked, hands the GL callbacks to the game and
 * records the size the game draws at.
 */
public class WrapperDirtyRenderer implements GLSurfaceView.Renderer {

	private final GLSurfaceView view;

	public WrapperDirtyRenderer(GLSurfaceView view, Activity activity) {
		this.view = view;
		// setRenderMode acts on the GL thread that setRenderer starts, so this order cannot be
		// swapped; with WHEN_DIRTY, frames are drawn only on a surface change or a requestRender
		// call.
		view.setRenderer(this);
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeInit();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Stored before nativeResize, so the game reads the new size through GetScreenWidth and
		// GetScreenHeight during its resize.
		WrapperJinterface.screenWidth = width;
		WrapperJinterface.screenHeight = height;
		nativeResize(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	public void onPause() {
		view.onPause();
	}

	public void onResume() {
		view.onResume();
	}

	/** Runs the game's in-app purchase step on the GL thread. */
	public void InappPurchase() {
		// queueEvent runs the call on the GL thread, where the game's GL context is current; it
		// completes later, not before this method returns.
		view.queueEvent(new Runnable() {
			public void run() {
				nativeInAppPurchase();
			}
		});
	}

	private static native void nativeInit();
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native void nativeInAppPurchase();
}
