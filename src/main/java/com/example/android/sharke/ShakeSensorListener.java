/*
 * Turns accelerometer readings into shake callbacks. Each sample taken at least 80 ms after the
 * previous one is compared with it, and a fast enough change calls the listener. Registration
 * starts in the constructor and can be stopped and restarted with unregisterSensor and
 * registerSensor.
 */
package com.example.android.sharke;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeSensorListener implements SensorEventListener {

	private static final float SHAKE_THRESHOLD = 4000;
	private static final int UPDATE_INTERVAL = 80;

	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener shakeListener;

	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	public ShakeSensorListener(Context context) {
		this.context = context;
		registerSensor();
	}

	public void registerSensor() {

		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

		if (sensorManager != null) {
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setShakeListener(ShakeListener listener) {
		shakeListener = listener;
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = (currentTime - lastTime);
		// lastTime starts at 0, so the first sample spans the whole clock value and gives a
		// near-zero speed; after a pause the first sample is likewise damped by the long gap.
		if (diffTime < UPDATE_INTERVAL) {
			return;
		}

		lastTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Change magnitude per millisecond times 10000: a change of 32 over 80 ms gives 32 / 80 *
		// 10000 = 4000, which just reaches the threshold.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
				+ deltaZ * deltaZ) / diffTime * 10000;
		if (speed >= SHAKE_THRESHOLD) {
			Log.i("com.example.android.sharke.ShakeListener", "onShake() effect...");
			shakeListener.onShake();
		}

	}

}
