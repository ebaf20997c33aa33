/*
 * Ends the shake vibration and turns shake detection back on once the pause after a shake is over.
 */
package com.example.android.sharke;

class DelayedShakeTask implements Runnable {
	
	final ShakeAction shakeAction;

	DelayedShakeTask(ShakeAction shakeAction) {
		this.shakeAction = shakeAction;
	}

	@Override
	public void run() {
		shakeAction.service.vibrator.cancel();
		shakeAction.service.sensorListener.registerSensor();

	}
}
