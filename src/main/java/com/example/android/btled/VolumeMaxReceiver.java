/*
 * Receiver that compares the music stream's current volume with its maximum and shows the
 * valume_already_max toast once the maximum is reached.
 */
package com.example.android.btled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.example.android.utils.ToastUtils;

class VolumeMaxReceiver extends BroadcastReceiver {

	final MainActivity activity;

	VolumeMaxReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 最大音量时的广播
		// 如果当前的音乐的音量已经达到最大了，就提示一下
		AudioManager manager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		int currentVolume = manager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 达到最大级别
		if (currentVolume >= maxVolume) {
			// 提醒
			ToastUtils.showToast(activity, R.string.valume_already_max);
		}
	}
}
