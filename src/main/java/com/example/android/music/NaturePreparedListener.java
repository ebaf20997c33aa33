/*
 * Starts playback once the MediaPlayer is prepared, jumps to the service's saved position, and
 * posts message 3 so the handler announces the current track.
 */
package com.example.android.music;

import android.media.MediaPlayer;
import android.util.Log;

class NaturePreparedListener implements MediaPlayer.OnPreparedListener{
	final NatureService service;
	NaturePreparedListener(NatureService service){
		this.service = service;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		service.mediaPlayer.start();
		// Seeking after start resumes from the saved offset rather than from the beginning.
		service.mediaPlayer.seekTo(service.currentPosition);
		Log.i("com.example.android.music.nature.NatureService", "[OnPreparedListener] Start at "
				+ NatureService.currentMusic + " in mode "
				+ service.currentMode + ", currentPosition : "
				+ service.currentPosition);
		service.handler.sendEmptyMessage(3);
	}
}
