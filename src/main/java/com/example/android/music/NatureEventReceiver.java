/*
 * Turns system and app broadcasts into service actions. Rhythm toggles go to the service,
 * headphone unplugging and outgoing calls pause, and phone state changes register the call
 * listener. A play request starts a track for one play only, and notification buttons toggle play
 * or skip.
 */
package com.example.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 接受各种广播
 * @see NatureService
 */
class NatureEventReceiver extends BroadcastReceiver {
	final NatureService service;

	NatureEventReceiver(NatureService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.example.toolkits.ACTION_RHYTHM_CHANGE".equals(action)) {
			boolean newState = intent.getBooleanExtra(
					"rhythm_state", false);
			service.onRhythmStateChanged(newState);
		} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			Log.i("com.example.android.music.nature.NatureService","耳机拔出，或者蓝牙音频连接断开");
			service.pause();
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			// 外拨电话
			Log.i("com.example.android.music.nature.NatureService","外拨电话了");
			service.pause();
		} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Listens again with the service's own listener, which replaces it rather than adding one.
			manager.listen(service.callStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} else if ("com.example.toolkits.ACTION_NEED_PLAY_MUSIC".equals(action)) {
			Log.i("com.example.android.music.nature.NatureService","收到需要播放音乐的广播");
			int position = intent.getIntExtra("music_position", -1);
			service.play(position, -1);
			// Set after play, so the completion listener pauses when this track ends instead of
			// following the mode.
			service.stopAfterCompletion = true;
		} else if ("com.example.NatureService.ACTION_NOTIFICATION_BUTTON_CLICK"
				.equalsIgnoreCase(action)) {
			Log.i("com.example.android.music.nature.NatureService", "收到Notification的通知");

			// Button 2 toggles between pause and resume at the stored position, button 3 skips to
			// the next track, and any other id, including the -1 default, does nothing.
			int buttonId = intent.getIntExtra("BUTTONID", -1);
			Log.i("com.example.android.music.nature.NatureService", ""+service.mediaPlayer);
			// Logging only; the null check avoids reading the position before a player exists.
			if (service.mediaPlayer != null) {
				Log.i("com.example.android.music.nature.NatureService", ""+ service.mediaPlayer.getCurrentPosition());
			}
			if (buttonId == 2) {
				if (NatureService.playing) {
					Log.i("com.example.android.music.nature.NatureService", "112");
					service.pause();
				} else {
					// Resuming restarts the current track at currentPosition rather than calling
					// start on the player.
					service.play(
							NatureService.currentMusic,
							service.currentPosition);
				}
			} else if (buttonId == 3) {
				service.playNext();
			}
		}

	}
	
}
