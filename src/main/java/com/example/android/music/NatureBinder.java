/*
 * Gives activities a handle on the playback service. Each call forwards to the service or reads
 * its static playing, currentMusic and rhythm state. play resolves -1 arguments to the service's
 * current track and stored position, and seekTo takes seconds and stores milliseconds.
 */
package com.example.android.music;

import android.os.Binder;
import android.util.Log;
import android.widget.Toast;

/**
 * 组件与当前的Service通信
 * @see NatureService
 */
public class NatureBinder extends Binder {
	final NatureService service;
	 
	public NatureBinder(NatureService service){
		this.service = service;
	}
	
	public void stop(){
		Log.i("com.example.android.music.nature.NatureService", "113");
		service.pause();
	}
	public void setPlayMode(int mode){
		service.setPlayMode(mode);
	}
	
	/**
	 * A position of -1 means the current track, and a currentPosition of -1 means the service's
	 * stored position; for example, play(-1, 5000) plays the current track from 5000.
	 */
	public void play(final int position,final int currentPosition){
		if(position ==-1 && currentPosition==-1){
			Log.i("com.example.android.music.nature.NatureService", "currentMusic=" + NatureService.currentMusic + ",currentPosition=" + service.currentPosition);
			service.play(NatureService.currentMusic, service.currentPosition);
			return ;
		}else if(position ==-1){
			service.play(NatureService.currentMusic,currentPosition);
			return ;
		}else if(currentPosition==-1){
			service.play(position,service.currentPosition);
			return ;
		}else{
			service.play(position ,currentPosition);
			return ;
		}
	}
	
	public void setRhythmEnabled(boolean enabled){
		NatureService.rhythmEnabled = enabled;
		service.visualizer.setEnabled(enabled);
	}
	public void playNext(){
		service.playNext();
	}

	public void seekTo(int progress) {
		// With no MediaPlayer yet, the seek is dropped. While playing it seeks in place; when
		// paused it restarts the current track at the new offset.
		if (service.mediaPlayer != null) {
			service.currentPosition = progress * 1000;
			if (NatureService.playing) {  
				service.mediaPlayer.seekTo(service.currentPosition);
			} else {
				service.play(NatureService.currentMusic, service.currentPosition);
			}
		}
	}

	public void playPrevious() {
		service.playPrevious();
	}
	public int getCurrentMusic(){
		return NatureService.currentMusic;
	}
	public void changeMode(){
		// Cycles 0→1→2→3→0, and the toast text is modeNames at the new index.
		service.currentMode = (service.currentMode + 1) %  4;
		Log.v("com.example.android.music.nature.NatureService", "[NatureBinder] changeMode : "
				+ service.currentMode);
		Toast.makeText(service, NatureService.modeNames[service.currentMode], Toast.LENGTH_SHORT).show();
	}
	public int getMode(){
		return service.currentMode;
	}
	public boolean isPlaying(){
		return NatureService.playing;
	}
}
