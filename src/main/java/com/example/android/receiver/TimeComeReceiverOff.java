package com.example.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.alarm.AlarmInfo;
import com.example.android.music.MusicLoader;
import com.example.android.music.MusicLoader.MusicInfo;
import com.example.android.service.AlamService;
import com.example.android.service.BtDataService;
import com.example.android.utils.DialogActivity;
import com.example.android.utils.LedController;
import com.example.android.utils.TimeUtils;
import com.example.android.utils.WeekTimeDbHelper;

import java.util.List;

/**
 * 定时到达的广播："isOff"为true时关灯（睡眠定时），为false时按"id"的定时开灯并播放音乐
 */
public class TimeComeReceiverOff extends BroadcastReceiver {

	// 发送种子数据，与ServiceSharke相同
	private void sendSeedData(Context context, byte[] data) {
		if (!TimeUtils.isServiceRunning(context,
				"com.example.android.service.BtDataService")) {
			context.startService(new Intent(context, BtDataService.class));
		}
		Intent intent = new Intent(
				"com.huachao.toolkits.ACTION_NEED_BTSERVICE_SEED_DATA");
		intent.putExtra("data", data);
		context.sendBroadcast(intent);
	}

	/**
	 * Index of the track in MusicLoader's list, or -1 when it is no longer there.
	 */
	private int findMusicPosition(long musicId) {
		List<MusicInfo> list = MusicLoader.getInstance().getMusicList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == musicId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("isOff", false)) {
			// 睡眠定时到，关灯
			sendSeedData(context, LedController.offPacket());
			return;
		}
		// 定时开灯
		AlarmInfo info = new WeekTimeDbHelper(context).getWeekTime(intent
				.getIntExtra("id", -1));
		// A timing deleted after its alarm was set gives null; only the next alarm is set then.
		if (info != null) {
			sendSeedData(context, LedController.buildTimedPacket(info));
			boolean playing = false;
			if (info.getMusicId() != 0) {
				int position = findMusicPosition(info.getMusicId());
				if (position != -1) {
					// NatureEventReceiver plays this position
					Intent music = new Intent(
							"com.example.toolkits.ACTION_NEED_PLAY_MUSIC");
					music.putExtra("music_position", position);
					context.sendBroadcast(music);
					playing = true;
				}
			}
			Intent dialog = new Intent(context, DialogActivity.class);
			dialog.putExtra("title", "定时开灯");
			dialog.putExtra("message", "定时开灯时间到了！");
			dialog.putExtra("isPlaying", playing);
			// Started from a receiver, so it needs a task of its own.
			dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
		}
		// 设置下一次定时
		context.startService(new Intent(context, AlamService.class));
	}

}
