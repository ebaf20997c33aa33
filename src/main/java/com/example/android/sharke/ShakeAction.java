/*
 * Reacts to a shake by pausing detection, running the service's feedback and mode action, then
 * scheduling detection to resume two seconds later.
 */
package com.example.android.sharke;

import android.util.Log;

class ShakeAction implements ShakeListener {

	final ServiceSharke service;

	ShakeAction(ServiceSharke service) {
		this.service = service;
	}

	@Override
	public void onShake() {
		Log.i("com.example.android.sharke.ServiceSharke", "onShake()...");

		// 停止摇一摇检测
		service.sensorListener.unregisterSensor();

		// 处理摇一摇
		service.handleShake();
		
		service.applySharkeMode();

		service.handler.postDelayed(new DelayedShakeTask(this), 2000);// 两秒后重新开启监听

	}
}
