/*
 * Updates the detail screen from playback broadcasts. Progress moves the rotating progress view
 * and the elapsed/total text, a track change resets the position and redraws the track, and a
 * play-state change swaps the play button drawable and starts or stops the disc.
 */
package com.example.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.btled.R;

class MusicDetailReceiver extends BroadcastReceiver {

	final MusicDetailActivity activity;

	MusicDetailReceiver(MusicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.szwlt.music.UPDATE_PROGRESS".equals(action)) {
			int progress = intent.getIntExtra(
					"com.szwlt.music.UPDATE_PROGRESS", 0);
			if (progress > 0) {
				activity.playProgress = progress;
				// A position of -1 means none has been chosen yet, so the service's current index
				// is adopted before the list lookup.
				if(activity.position == -1){
					activity.position = NatureService.getCurrentMusic();
				}
				float total = activity.musicList.get(activity.position)
						.getDuration();
				// total is a float, so this is not integer division: 30000 / 120000 gives a
				// fraction of 0.25.
				activity.rotateProgressView.setProgress(activity.playProgress
						/ total);
				String currentPosition = activity.formatTime(progress);
				String endString = activity.formatTime((int) total);
				activity.durationLeftView.setText(currentPosition + "/"
						+ endString);
			}
		} else if ("com.szwlt.music.UPDATE_CURRENT_MUSIC".equals(action)) {
			// Keeps the old position when the extra is missing.
			activity.position = intent.getIntExtra(
					"com.szwlt.music.UPDATE_CURRENT_MUSIC",
					activity.position);
			activity.updateCurrentMusic();
		} else if ("com.szwlt.music.UPDATE_PLAY_STATE".equals(action)) {
			boolean newState = intent.getBooleanExtra(
					"com.szwlt.music.UPDATE_PLAY_STATE", false);
			// true selects the playing drawable and false the pause drawable; the disc turns
			// by the same flag.
			if (newState) {
				activity.playPauseButton
						.setBackgroundResource(R.drawable.btn_music_playing);

			} else {
				activity.playPauseButton
						.setBackgroundResource(R.drawable.btn_music_pause);
			}
			// update disc rotation
			activity.setDiscRotating(newState);
		}
	}

}
