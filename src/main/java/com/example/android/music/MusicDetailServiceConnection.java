/*
 * Connects the detail screen to the playback service. On connect it stores the binder as the
 * activity's player and syncs the mode, the play button, the current track and the rhythm button.
 * On disconnect it clears the player.
 */
package com.example.android.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.android.btled.R;

class MusicDetailServiceConnection implements ServiceConnection {

	final MusicDetailActivity activity;

	MusicDetailServiceConnection(MusicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// The activity's other binder calls go through this field, which is null before connect
		// and after disconnect.
		activity.player = (NatureBinder) binder;
		activity.updatePlayModeButton(activity.player.getMode());
		// -1 adopts whatever the service holds. Another track starts from 0; the current one, unless
		// it is already playing, resumes at the service's stored position (offset -1).
		if(activity.position == -1){
			activity.position = activity.player.getCurrentMusic();
		}else if(activity.position != activity.player.getCurrentMusic()){
			activity.player.play(activity.position, 0);
		}else if(!activity.player.isPlaying()){
			activity.player.play(activity.position, -1);
		}
		activity.updatePlayButtonState();
		activity.updateCurrentMusic();
		// The rhythm flag is static on the service, so it is read here without the binder.
		if(NatureService.isRhythmEnabled()){
			activity.rhythmButton.setBackgroundResource(R.drawable.ludong02);
		}else{
			activity.rhythmButton.setBackgroundResource(R.drawable.ludong);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.player = null;
	}

}
