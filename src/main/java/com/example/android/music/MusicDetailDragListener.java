/*
 * Maps a drag fraction on the scale view to a seek, and shows the playing drawable if playback is
 * running.
 */
package com.example.android.music;

import com.example.android.btled.R;
import com.example.android.view.ScaleListener;

class MusicDetailDragListener  implements ScaleListener{
	final MusicDetailActivity activity;
	MusicDetailDragListener(MusicDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onScale(float scaleValue) {
		// For example, 0.5 of 200000 gives 100, which the binder's seekTo multiplies back to
		// 100000.
		activity.player.seekTo(
				(int)(activity.currentMusic.getDuration() *  scaleValue) / 1000);
		if (activity.player.isPlaying()) {
			activity.playPauseButton
					.setBackgroundResource(R.drawable.btn_music_playing);
		} 
	}
	
}
