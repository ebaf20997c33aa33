/*
 * Decides what plays when a track ends. Nothing happens unless the service's static playing flag
 * is set. A one-shot stopAfterCompletion request pauses and clears itself; otherwise the service's
 * mode picks repeat, wrap-around next, random, or sequence until the end.
 */
package com.example.android.music;

import android.media.MediaPlayer;
import android.util.Log;

class NatureCompletionListener implements MediaPlayer.OnCompletionListener {
	final NatureService service;

	NatureCompletionListener(NatureService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (NatureService.playing) {
			Log.i("com.example.android.music.nature.NatureService",
					"[OnCompletionListener] On Completion at " + NatureService.currentMusic);

			if(service.stopAfterCompletion){
				Log.i("com.example.android.music.nature.NatureService", "113");
				service.pause();
				// Cleared after one use, so the following completion falls back to the normal mode
				// rules.
				service.stopAfterCompletion = false;
			}else{
				// Modes 0 to 3 are repeat one, loop all, random and sequence. Sequence pauses after
				// the last track.
				switch (service.currentMode) {
				case 0:
					Log.i("com.example.android.music.nature.NatureService", "[Mode] currentMode = MODE_ONE_LOOP.");
					// Restarting the same MediaPlayer replays the track without preparing it
					// again.
					service.mediaPlayer.start();
					break;
				case 1:
					Log.i("com.example.android.music.nature.NatureService", "[Mode] currentMode = MODE_ALL_LOOP.");
					// Wraps to 0 after the last index; for example, with 5 tracks, index 4 goes to
					// 0.
					service.play((NatureService.currentMusic + 1) % service.musicList.size(), 0);
					break;
				case 2:
					Log.i("com.example.android.music.nature.NatureService", "[Mode] currentMode = MODE_RANDOM.");
					service.play(service.randomMusicIndex(), 0);
					break;
				case 3:
					Log.i("com.example.android.music.nature.NatureService",
							"[Mode] currentMode = MODE_SEQUENCE.");
					// With 5 tracks, index 3 moves on but index 4 pauses.
					if (NatureService.currentMusic < service.musicList.size() - 1) {
						service.playNext();
					} else {
						service.pause();
					}
					break;
				default:
					Log.i("com.example.android.music.nature.NatureService",
					"No Mode selected! How could that be ?");
					break;
				}
				Log.i("com.example.android.music.nature.NatureService", "[OnCompletionListener] Going to play at "
						+ NatureService.currentMusic);	
			}
		}
	}
}
