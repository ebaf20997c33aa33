/*
 * Lets the user pick a sound from MusicLoader's list, or choose silence, and returns the choice to
 * the caller. Both choices reply with result code 6 and the extras "music_id" and "music_name",
 * with silence sending id 0. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.example.android.btled;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.android.music.MusicLoader;
import com.example.android.music.MusicLoader.MusicInfo;

import java.util.List;

public class MusicSelectActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Button backButton;
    private RelativeLayout silenceLayout;
    private ListView musicListView;
    private ListAdapter adapter;
    List<MusicInfo> musicList;

    /**
     * Must run after findViews, since it attaches the adapter to musicListView.
     */
    private void loadMusicList() {
        musicList = MusicLoader.getInstance().getMusicList();
        adapter = new MusicListAdapter(this);
        musicListView.setAdapter(adapter);
    }
    
    private void findViews() {
        backButton = (Button) findViewById(R.id.timing_turnon_music_select_back);
        backButton.setOnClickListener(this);
        silenceLayout = (RelativeLayout) findViewById(R.id.rl_music_select_slience);
        silenceLayout.setOnClickListener(this);       
        musicListView = (ListView) findViewById(R.id.lv_music_selector_music_list);
        musicListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.timing_turnon_music_select_back:
        	finish();
            break;
        case R.id.rl_music_select_slience:
            Intent intent = new Intent();
            intent.putExtra("music_id", 0);
            intent.putExtra("music_name", "静音");
            setResult(6, intent);
            finish();          
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.music_select_activity);
        findViews();
        loadMusicList();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The list position is used directly as an index into musicList, so the rows must appear
        // in musicList order.
        MusicInfo musicInfo = musicList.get(position);
        Intent intent = new Intent();
        intent.putExtra("music_id", musicInfo.getId());
        intent.putExtra("music_name", musicInfo.getTitle());
        setResult(6, intent);
        finish();
    }
}
