/*
 * Copies playback broadcasts into fields of the list activity: the progress, the current track
 * index and its duration. On a track change it clears the playing flag on every list entry, sets
 * it on the new index, and refreshes the adapter so the list redraws.
 */
package com.example.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives playback broadcasts for MusicActivity.
 * @see NatureService
 */
class MusicActivityReceiver extends BroadcastReceiver {
	private final MusicActivity activity;
	
	MusicActivityReceiver(MusicActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.szwlt.music.UPDATE_PROGRESS".equals(action)) {
			int progress = intent.getIntExtra(
					"com.szwlt.music.UPDATE_PROGRESS", 0);
			// A progress of zero or below is ignored, so currentProgress keeps its last value.
			if (progress > 0) {
				activity.currentProgress = progress;
			}
		} else if ("com.szwlt.music.UPDATE_CURRENT_MUSIC".equals(action)) {
			// mark only the current item as playing
			activity.currentMusicIndex = intent.getIntExtra(
					"com.szwlt.music.UPDATE_CURRENT_MUSIC", 0);
			Log.v("com.example.android.music.MusicActivity", "ACTION_UPDATE_CURRENT_MUSIC ");
			// Clearing every entry first keeps at most one item marked as playing.
			for (int i = 0; i < activity.musicList.size(); i++) {
				MusicLoader.MusicInfo info = activity.musicList.get(i);
				info.setPlaying(false);
			}
			activity.musicList.get(activity.currentMusicIndex).setPlaying(true);
			activity.adapter.notifyDataSetChanged();
		} else if ("com.szwlt.music.UPDATE_DURATION".equals(action)) {
			activity.currentDuration = intent.getIntExtra(
					"com.szwlt.music.UPDATE_DURATION", 0);
			Log.v("com.example.android.music.MusicActivity", "[Main ProgressReciver] Receive duration : "
					+ activity.currentDuration / 1000);
		}
	}

}
