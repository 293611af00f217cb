/*
 * Stores each sensor reading's values array in the FrameRenderer's sensorValues field, replacing
 * the previous array; accuracy changes are ignored.
 */
package com.lannoren.android_launcher;

import android.hardware.SensorListener;

final class AccelerometerListener implements SensorListener {

	private FrameRenderer owner;

	AccelerometerListener(FrameRenderer renderer) {
		owner = renderer;
	}
	
	public final void onSensorChanged(final int sensor, final float[] values) {
		owner.sensorValues = values;
	}

	public final void onAccuracyChanged(final int sensor, final int accuracy) {}

}
