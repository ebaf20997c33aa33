package com.example.android.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.android.btled.R;

import java.util.List;

/**
 * 音乐列表界面（MainActivity的第二个标签）
 * 点击一首歌曲打开MusicDetailActivity播放
 */
public class MusicActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView musicListView;
	List<MusicLoader.MusicInfo> musicList;
	MusicAdapter adapter;
	/** These three are kept up to date by MusicActivityReceiver. */
	int currentMusicIndex;
	int currentProgress;
	int currentDuration;
	private BroadcastReceiver progressReceiver = new MusicActivityReceiver(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// MusicDetailActivity plays the track at "position".
		Intent intent = new Intent(this, MusicDetailActivity.class);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_activity);
		musicList = MusicLoader.getInstance().getMusicList();
		musicListView = (ListView) findViewById(R.id.lv_music_list);
		adapter = new MusicAdapter(this);
		musicListView.setAdapter(adapter);
		musicListView.setOnItemClickListener(this);

		// Registered for the activity's whole life, so the playing mark follows the service while
		// the detail screen is on top. Unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.szwlt.music.UPDATE_PROGRESS");
		filter.addAction("com.szwlt.music.UPDATE_DURATION");
		filter.addAction("com.szwlt.music.UPDATE_CURRENT_MUSIC");
		registerReceiver(progressReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(progressReceiver);
	}
}
