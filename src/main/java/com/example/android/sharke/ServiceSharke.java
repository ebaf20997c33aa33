/*
 * Background service that reacts to shakes by vibrating and then doing the action stored under
 * sharke_mode: LED packets broadcast after making sure BtDataService runs, or music control
 * through a NatureBinder. onCreate loads the sound, reads preferences, gets the vibrator,
 * registers the shake listener, and starts and binds NatureService. The binder arrives later
 * through SharkeServiceConnection. ShakeAction, DelayedShakeTask and the connection share the
 * package-private fields sensorListener, vibrator, handler and natureBinder.
 */
package com.example.android.sharke;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.example.android.btled.R;
import com.example.android.btled.SharkeActivity;
import com.example.android.music.NatureBinder;
import com.example.android.music.NatureService;
import com.example.android.service.BtDataService;
import com.example.android.utils.GlobalApplication;
import com.example.android.utils.LedController;
import com.example.android.utils.TimeUtils;

public class ServiceSharke extends Service {
	ShakeSensorListener sensorListener;

	Vibrator vibrator;
	private SharedPreferences preferences;

	NatureBinder natureBinder;
	private SoundPool soundPool;
	/** Runs the delayed restart of shake detection; cleared in onDestroy. */
	final Handler handler = new Handler();
	private int soundId;

	private ServiceConnection connection = new SharkeServiceConnection(this);

	// 初始化发送种数据
	private void sendSeedData(byte[] data) {
		// BtDataService is started first when it is not running, then the packet is broadcast
		// under the "data" extra.
		if (!TimeUtils.isServiceRunning(GlobalApplication.getAppContext(),
				"com.example.android.service.BtDataService")) {
			startService(new Intent(ServiceSharke.this, BtDataService.class));
		}
		// 发送种子数据
		Intent intent = new Intent(
				"com.huachao.toolkits.ACTION_NEED_BTSERVICE_SEED_DATA");
		intent.putExtra("data", data);
		sendBroadcast(intent);

	}

	final void handleShake() {
		// 摇一摇
		onShakeStart();
		// 手机震动
		vibrate();
		SharkeActivity.restartAnimation();
	}

	/**
	 * 播放摇一摇的声音
	 */
	private void playShakeSound() {

		final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sound volume follows the music stream level: current 5 of maximum 15 plays both channels
		// at 0.33.
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大音量
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// 第一个参数为资源文件，第二个为优先级，第三个为循环次数，第四个为播放速率，1为正常播放
		soundPool.play(soundId, volumnRatio, volumnRatio, // 左右声道音量值大小
				0, // 优先级，0最低
				0, // 循环次数
				1); // 回放速率，值在0.5-2.0之间，1为正常速率
	}

	public void applySharkeMode() {
		// preferences is assigned in onCreate, so this needs onCreate to have run; an unknown mode
		// does nothing.
		switch (preferences.getInt("sharke_mode", 0)) {
		case 0:// 开关灯
		{
			SharkeActivity.clearState();
			// Either value being non-zero counts as on, so both are switched off; only when both
			// are 0 does it go to brightness 1.0 and backlight 15.
			if (LedController.getBacklit() != 0
					|| LedController.getBrightness() != 0) {
				// 关灯
				LedController.setBrightness(0F, true);
				LedController.setBacklit(0, true);
				sendSeedData(LedController.commit());
			} else {
				// 置为最大亮度
				LedController.setBrightness(1.0F, true);
				LedController.setBacklit(15, true);
				sendSeedData(LedController.commit());

			}
			playShakeSound();

		}
			break;
		case 1:// 开关背光
		{
			sendSeedData(LedController.toggleBacklit());
			playShakeSound();
		}
			break;
		case 2:// 七彩灯
		{
			sendSeedData(LedController.randomColorPacket());
			playShakeSound();
		}
			break;
		case 3:// 开关音乐
		{
			// natureBinder stays null until the bind made in onCreate connects, so music modes are
			// ignored before that, and these modes play no shake sound.
			if (natureBinder != null) {
				if (NatureService.isPlaying())
					natureBinder.stop();
				else
					natureBinder.play(-1, -1);
			}
		}
			break;
		case 4:// 下一首歌
		{
			if (natureBinder != null)
				natureBinder.playNext();
		}
			break;
		case 5:// 上一首歌
		{
			if (natureBinder != null)
				natureBinder.playPrevious();
		}
			break;
		default:
			break;
		}
	}

	public void loadSound() {
		soundPool = new SoundPool(5, // 设置同时支持几种声音
				AudioManager.STREAM_MUSIC, // 设置音频流，
				5); // 设置声音质量
		this.soundId = soundPool.load(GlobalApplication.getAppContext(),
				R.raw.shake, // 音频文件
				1); // 设置音频的优先级
	}

	/**
	 * Empty hook run first on each shake; a subclass can override it.
	 */
	protected void onShakeStart() {
	}

	public void vibrate() {
		long[] pattern = { 400, 100 }; // OFF/ON/OFF/ON...
		// Waits 400 ms, vibrates 100 ms, and -1 means no repeat; DelayedShakeTask also cancels it
		// later.
		vibrator.vibrate(pattern, -1);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SharkeBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		loadSound();
		Log.d("com.example.android.sharke.ServiceSharke", "ServiceSharke.........onCreate()");

		preferences = getSharedPreferences("data_msg",
				Context.MODE_PRIVATE);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The listener registers with the accelerometer in its own constructor; the ShakeAction is
		// attached on the next line.
		sensorListener = new ShakeSensorListener(this);
		sensorListener.setShakeListener(new ShakeAction(this));

		// 启动自然音模式
		if (!TimeUtils.isServiceRunning(getApplicationContext(),
				"com.example.android.music.NatureService")) {
			Log.i("com.example.android.sharke.ServiceSharke", "在ServiceSharke中创建-->NatureService");
			// Starting as well as binding keeps NatureService running after this service unbinds,
			// since a started service outlives its bindings.
			startService(new Intent(this, NatureService.class));
		}

		// 绑定音乐服务
		Log.i("com.example.android.sharke.ServiceSharke", "bindService-->NatureService");
		bindService(new Intent(this, NatureService.class), connection,
				Service.BIND_AUTO_CREATE);

	}

	@Override
	public void onDestroy() {
		Log.i("com.example.android.sharke.ServiceSharke", "ServiceSharke.........onDestroy()");
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (sensorListener != null) {
			sensorListener.unregisterSensor();
		}
		// Dropping pending tasks keeps a queued DelayedShakeTask from re-registering the sensor
		// after the service is gone.
		handler.removeCallbacksAndMessages(null);
		soundPool.release();
		super.onDestroy();
		unbindService(connection);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("com.example.android.sharke.ServiceSharke", "ServiceSharke.........onUnbind()");
		return super.onUnbind(intent);
	}

}
