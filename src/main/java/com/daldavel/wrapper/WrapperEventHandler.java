/*
 * Gate between the activity's input and the game library: while holdEvent is true nothing is
 * forwarded, and the touch count is left as it is. Touches keep a running count of points down,
 * raised on each down and lowered on each up or cancel. Every touch call carries the count as it
 * stands after that event.
 */
package com.daldavel.wrapper;

import android.view.MotionEvent;

/**
 * Hands the activity's key and touch events to the game, counting the touch points that are down,
 * unless the events are held.
 */
public class WrapperEventHandler {

	/**
	 * Set while paused: keys and moves sent then never reach the game.
	 */
	private boolean holdEvent = false;
	private int pointCount = 0;

	public void setHoldEvent(boolean hold) {
		holdEvent = hold;
	}

	/** Forgets the touch points that are down. */
	public void ResetPointCount() {
		// After pause and resume, a fresh down reports points=1 again, though the earlier finger
		// never lifted.
		pointCount = 0;
	}

	public void setShowInputControls(boolean show) {
		WrapperJinterface.IsShowInputControls = show;
	}

	public void getKeyDown(int keyCode) {
		if(!holdEvent) nativeKeyDown(keyCode);
	}

	public void getKeyUp(int keyCode) {
		if(!holdEvent) nativeKeyUp(keyCode);
	}

	/**
	 * A move reaches the game for every point down, any other action for the point it concerns,
	 * each with the count of points down after it.
	 */
	public void getTouchEvent(MotionEvent event) {
		if(holdEvent) return;

		int action = event.getActionMasked();
		switch(action) {
		case MotionEvent.ACTION_DOWN :
		case MotionEvent.ACTION_POINTER_DOWN :
			pointCount++;
			break;
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_POINTER_UP :
		case MotionEvent.ACTION_CANCEL :
			// Guarded so that an up without a counted down, as after a reset, never drives the
			// count below 0.
			if(pointCount > 0) pointCount--;
			break;
		}

		// A move carries every pointer; other actions concern only the pointer at getActionIndex.
		// One finger down then up reports points=1, then 0.
		if(action == MotionEvent.ACTION_MOVE) {
			for(int i = 0; i < event.getPointerCount(); i++) {
				nativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i), pointCount);
			}
		} else {
			int i = event.getActionIndex();
			nativeTouch(action, event.getPointerId(i), event.getX(i), event.getY(i), pointCount);
		}
	}

	private static native void nativeKeyDown(int keyCode);
	private static native void nativeKeyUp(int keyCode);
	private static native void nativeTouch(int action, int pointerId, float x, float y, int pointCount);
}
