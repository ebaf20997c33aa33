package com.example.android.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.android.service.BtDataService;
import com.example.android.utils.LedController;
import com.example.android.utils.SpectrumUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放服务
 * 播放MusicLoader的歌曲，广播播放进度和状态，律动时把频谱发给彩灯
 */
public class NatureService extends Service {

	private static final String TAG = "com.example.android.music.nature.NatureService";

	/** Index into musicList of the track playing or last played. */
	static int currentMusic;
	static boolean playing;
	static boolean rhythmEnabled;
	/** Indexed by mode code: 0 single loop, 1 list loop, 2 random, 3 list once. */
	static final String[] modeNames = { "单曲循环", "循环列表", "随机播放", "列表播放" };

	MediaPlayer mediaPlayer;
	/** Playback position in ms, used when the track is started again. */
	int currentPosition;
	int currentMode;
	Visualizer visualizer;
	List<MusicLoader.MusicInfo> musicList;
	/** Set by ACTION_NEED_PLAY_MUSIC so the track pauses on completion instead of advancing. */
	boolean stopAfterCompletion;
	final NatureServiceHandler handler = new NatureServiceHandler(this);
	BtDataService btService;

	private NatureEventReceiver eventReceiver;
	PhoneStateListener callStateListener;
	private NatureBluetoothConnection btConnection = new NatureBluetoothConnection(this);

	public static boolean isPlaying() {
		return playing;
	}

	public static int getCurrentMusic() {
		return currentMusic;
	}

	public static boolean isRhythmEnabled() {
		return rhythmEnabled;
	}

	/**
	 * Starts track at offset ms. The list is read again first, so track indexes the same list the
	 * screens loaded. The player itself is reset on the handler (message 1). Progress updates stop
	 * until the track is prepared, so they cannot overwrite the offset. With no songs nothing plays.
	 * A started track clears the one-shot stop of the track before it.
	 */
	void play(int track, int offset) {
		musicList = MusicLoader.getInstance().getMusicList();
		if (musicList.isEmpty()) {
			return;
		}
		stopAfterCompletion = false;
		currentMusic = track;
		currentPosition = offset;
		playing = true;
		handler.removeMessages(4);
		handler.sendEmptyMessage(1);
	}

	void handlePlay() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicList.get(currentMusic).getUrl());
			// NaturePreparedListener starts and seeks once prepared.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(2);
	}

	/**
	 * Keeps the position so a later play resumes there.
	 */
	void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		playing = false;
		handler.sendEmptyMessage(2);
	}

	/** Wraps from the last track to the first. Nothing plays with no songs. */
	void playNext() {
		if (!musicList.isEmpty()) {
			play((currentMusic + 1) % musicList.size(), 0);
		}
	}

	/** Wraps from the first track to the last. Nothing plays with no songs. */
	void playPrevious() {
		if (!musicList.isEmpty()) {
			play((currentMusic - 1 + musicList.size()) % musicList.size(), 0);
		}
	}

	int randomMusicIndex() {
		return new Random().nextInt(musicList.size());
	}

	/**
	 * Sets the play mode (0 to 3), which NatureCompletionListener follows.
	 */
	void setPlayMode(int mode) {
		currentMode = mode;
	}

	void updatePlayState() {
		Intent intent = new Intent("com.szwlt.music.UPDATE_PLAY_STATE");
		intent.putExtra("com.szwlt.music.UPDATE_PLAY_STATE", playing);
		sendBroadcast(intent);
		showNotification();
	}

	/**
	 * Runs once the track is prepared: sends its index and duration, then restarts the progress
	 * updates.
	 */
	void updateCurrentMusic() {
		Intent intent = new Intent("com.szwlt.music.UPDATE_CURRENT_MUSIC");
		intent.putExtra("com.szwlt.music.UPDATE_CURRENT_MUSIC", currentMusic);
		sendBroadcast(intent);
		Intent durationIntent = new Intent("com.szwlt.music.UPDATE_DURATION");
		durationIntent.putExtra("com.szwlt.music.UPDATE_DURATION", mediaPlayer.getDuration());
		sendBroadcast(durationIntent);
		showNotification();
		handler.removeMessages(4);
		handler.sendEmptyMessage(4);
	}

	/**
	 * Sends the position every second while playing; stops repeating once paused.
	 */
	void updateProgress() {
		if (playing) {
			currentPosition = mediaPlayer.getCurrentPosition();
			Intent intent = new Intent("com.szwlt.music.UPDATE_PROGRESS");
			intent.putExtra("com.szwlt.music.UPDATE_PROGRESS", currentPosition);
			sendBroadcast(intent);
			handler.sendEmptyMessageDelayed(4, 1000);
		}
	}

	void onRhythmStateChanged(boolean enabled) {
		Log.i(TAG, "律动状态：" + enabled);
		rhythmEnabled = enabled;
		visualizer.setEnabled(enabled);
	}

	/**
	 * Turns one FFT capture into a lamp frame: the first four magnitudes are brightness, green, red
	 * and blue.
	 */
	void onFftData(byte[] fft) {
		byte[] packet = LedController.buildPacket(
				SpectrumUtils.takeFirst(SpectrumUtils.computeMagnitudes(fft), 4));
		// buildPacket gives null for a black frame, and btService is null until bound.
		if (packet != null && btService != null) {
			btService.write(packet);
		}
	}

	private void showNotification() {
		Intent playIntent = new Intent("com.example.NatureService.ACTION_NOTIFICATION_BUTTON_CLICK");
		playIntent.putExtra("BUTTONID", 2);
		PendingIntent playPending = PendingIntent.getBroadcast(this, 2, playIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Intent nextIntent = new Intent("com.example.NatureService.ACTION_NOTIFICATION_BUTTON_CLICK");
		nextIntent.putExtra("BUTTONID", 3);
		PendingIntent nextPending = PendingIntent.getBroadcast(this, 3, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String title = musicList.isEmpty() ? "" : musicList.get(currentMusic).getTitle();
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(title)
				.setOngoing(playing)
				.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
						playing ? "暂停" : "播放", playPending)
				.addAction(android.R.drawable.ic_media_next, "下一首", nextPending)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new NatureBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "NatureService onCreate");
		musicList = MusicLoader.getInstance().getMusicList();
		// The mode stored by MusicDetailActivity survives a restart of the service.
		currentMode = getSharedPreferences("data_msg", MODE_PRIVATE).getInt("playMode", 1);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new NaturePreparedListener(this));
		mediaPlayer.setOnCompletionListener(new NatureCompletionListener(this));

		// FFT only, at the default capture size; enabled while rhythm mode is on.
		visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		visualizer.setDataCaptureListener(new VisualizerDataListener(this),
				Visualizer.getMaxCaptureRate() / 2, false, true);
		visualizer.setEnabled(rhythmEnabled);

		eventReceiver = new NatureEventReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.toolkits.ACTION_RHYTHM_CHANGE");
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction("com.example.toolkits.ACTION_NEED_PLAY_MUSIC");
		filter.addAction("com.example.NatureService.ACTION_NOTIFICATION_BUTTON_CLICK");
		registerReceiver(eventReceiver, filter);

		// Ringing and answering pause playback.
		callStateListener = new NatureCallStateListener(eventReceiver);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// 绑定蓝牙数据服务，律动数据由它发送
		bindService(new Intent(this, BtDataService.class), btConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "NatureService onDestroy");
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(eventReceiver);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		unbindService(btConnection);
		visualizer.release();
		mediaPlayer.release();
		playing = false;
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(1);
	}
}
