/*
 * Listens to the accelerometer and calls onShake when the acceleration vector changes fast enough
 * between two sampled readings. The constructor registers the listener, stop unregisters it and
 * start registers it again. A sample that arrives less than 70 ms after the last accepted one is
 * dropped.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度变化的速度超过阈值时回调 onShake
 */
public class ShakeListener implements SensorEventListener {

	/**
	 * Compared with the scaled rate of change computed in onSensorChanged.
	 */
	private static final int SPEED_SHRESHOLD = 3000;
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The listener is active as soon as it is built, before any callback is set, and shakes
		// detected before setOnShakeListener is called are ignored.
		start();
	}

	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// Without an accelerometer nothing is registered, so onShake never fires.
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		// Dropped samples do not update lastX, lastY or lastZ, so the next delta covers the whole
		// gap since the last accepted sample.
		if (interval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = now;
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The change in magnitude per millisecond is multiplied by 10000, so a change of 21 over
		// 70 ms gives 21/70*10000 = 3000, exactly the threshold. The first reading is compared
		// against zeros, but its interval since time 0 is huge, so its speed stays far below the
		// threshold.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
