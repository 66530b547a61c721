/*
 * Forwards each accelerometer reading to the game library as three floats, turning x and y from
 * device axes into display axes. The rotation is read once into a final field, so a display turned
 * after construction is not followed; a new manager is needed for that.
 */
package com.daldavel.wrapper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Surface;

/**
 * Hands accelerometer events to the game, their axes turned from the device's to the display's,
 * as the display was rotated when this manager was made.
 */
public class GyroManager implements SensorEventListener {

	private final int rotation;

	/** Without orientation data: the axes are not turned. */
	public GyroManager() {
		// ROTATION_0 reaches the default case, so readings pass through unchanged.
		this(0, Surface.ROTATION_0);
	}

	/** The rotation alone turns the axes; the orientation follows from it. */
	public GyroManager(int orientation, int rotation) {
		this.rotation = rotation;
	}

	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		// Each case is a quarter-turn: values (1, 2, 3) reach the game as (-2, 1, 3) at 90, (-1,
		// -2, 3) at 180 and (2, -1, 3) at 270; z is never changed.
		switch(rotation) {
		case Surface.ROTATION_90 :
			nativeAccelerometer(-y, x, event.values[2]);
			break;
		case Surface.ROTATION_180 :
			nativeAccelerometer(-x, -y, event.values[2]);
			break;
		case Surface.ROTATION_270 :
			nativeAccelerometer(y, -x, event.values[2]);
			break;
		default :
			nativeAccelerometer(x, y, event.values[2]);
			break;
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static native void nativeAccelerometer(float x, float y, float z);
}
