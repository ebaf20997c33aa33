/*
 * Plays the chosen list position from its start through the binder, then redraws the detail screen
 * for that track.
 */
package com.example.android.music;

import com.example.android.view.MusicSelectListener;

class MusicDetailSeekListener  implements MusicSelectListener{
	final MusicDetailActivity activity;
	MusicDetailSeekListener(MusicDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onMusicSelected(int position) {
		activity.player.play(position, 0);
		activity.player.getCurrentMusic();
		activity.updateCurrentMusic();
	}
}
