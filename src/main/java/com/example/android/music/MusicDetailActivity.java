/*
 * Shows the selected or currently playing track with its title, album art, a rotating disc and a
 * progress view, along with the playback control buttons. onCreate registers a receiver for four
 * update broadcasts, takes the track list from the MusicLoader singleton, binds the views and
 * shows the current track. It then starts NatureService if it is not running and binds to it. The
 * player field, position and musicList are shared by the click handlers, the play-mode callbacks
 * and the helper objects that receive this activity. Each play-mode choice is stored under
 * "playMode" in the "data_msg" preferences.
 */
package com.example.android.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.btled.MainActivity;
import com.example.android.btled.R;
import com.example.android.utils.TimeUtils;
import com.example.android.view.CircleImageView;
import com.example.android.view.MusicListPopup;
import com.example.android.view.MusicRotateView;
import com.example.android.view.PlayModeCallback;
import com.example.android.view.PlayModePopup;

import java.util.List;

/**
 * 显示音乐详细信息的Activity
 * 包含一系列播放按钮以及歌曲的歌名等信息
 */
public class MusicDetailActivity extends Activity implements View.OnClickListener, PlayModeCallback{

	private static final String TAG = "com.example.android.music.MusicDetailActivity";
	
	private Button homeButton;
	private Button backButton;

	private ImageView infoOperatingView;

	private TextView titleView;
	TextView durationLeftView;

	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them;
	 * onClick writes it alongside the service's own rhythm setting.
	 */
	static boolean rhythmEnabled=false ;
	private Button playModeButton;
	private Button previousButton;
	private Button nextButton;
	Button playPauseButton;
	private Button musicListButton;
	Button rhythmButton;

	CircleImageView circleImageView ;
	MusicRotateView rotateProgressView ;

	
	/**
	 * This class never assigns it; the click handlers and togglePlayPause check it for null before
	 * use.
	 */
	NatureBinder player;
	/**
	 * Index into musicList; -1 means no track was passed in, and updateCurrentMusic then asks the
	 * player for its current index.
	 */
	int position;
	/**
	 * This class never assigns it; togglePlayPause passes it to player.play as the starting point.
	 */
	int playProgress;
	


	MusicLoader.MusicInfo currentMusic;
	List<MusicLoader.MusicInfo> musicList;
	private SharedPreferences preferences;

	
	/** 播放状态更新广播接收器 */
	private BroadcastReceiver updateReceiver = new MusicDetailReceiver(this);
	/** Service连接 */
	private ServiceConnection serviceConnection = new MusicDetailServiceConnection(
			this);
	/** 转盘旋转线程 */
	private Thread rotateThread;
	/**
	 * One Runnable is shared by every rotate thread; stop() halts rotation without creating a new
	 * thread.
	 */
	final DiscRotator discRotator = new DiscRotator(
			this);
	/** 转盘旋转线程状态 */
	boolean threadStarted = true;

	/**
	 * Mode codes are 0 single loop, 1 list loop, 2 random and 3 list without loop, the same codes
	 * the onLoop callbacks send to the player and save; any other value leaves the background
	 * unchanged.
	 */
	void updatePlayModeButton(int playMode) {

		System.out.println("状态："+player.getMode());
		switch (playMode) {
		case 0:
			playModeButton.setBackgroundResource(R.drawable.btn_loop_single_normal);
			break;
		case 1:
			playModeButton.setBackgroundResource(R.drawable.btn_loop_list_normal);
			break;
		case 2:
			playModeButton.setBackgroundResource(R.drawable.btn_loop_random_normal);
			break;
		case 3:
			playModeButton.setBackgroundResource(R.drawable.btn_noloop_list_normal);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 功能描述：播放和暂停
	 * @param position 音乐的位置
	 * @param id 按钮Id
	 */
	private void togglePlayPause(int position, int id) {


		if (player == null) {
			return;
		}

				// Uses the fields position and playProgress, not the parameters, so playback
				// starts from the activity's current state.
				if (player.isPlaying()) {
					player.stop();
					playPauseButton.setBackgroundResource(R.drawable.btn_music_pause);
				} else {
					player.play(this.position, this.playProgress);
					playPauseButton.setBackgroundResource(R.drawable.btn_music_playing);
				}
	}

	/**
	 * 
	 * 功能描述：设置转盘是否旋转 
	 * @param rotating
	 *            是否旋转
	 */
	void setDiscRotating(boolean rotating) {

		// threadStarted starts as true but rotateThread starts as null, so the first call takes
		// the else branch and creates the thread; calling start on a thread that has already
		// started throws IllegalThreadStateException, which is caught here.
		if (rotating) {
			if (threadStarted && rotateThread != null) {
				try {
					rotateThread.start();
				} catch (IllegalThreadStateException e) {

				}
			} else {
				rotateThread = new Thread(discRotator);
				rotateThread.start();
				threadStarted = true;
			}
		} else {
			discRotator.stop();
		}
	}

	/**
	 * 
	 * 功能描述：将以毫秒为单位的时间转换为字符串
	 * @param time 时间（毫秒）
	 * @return String  mm:ss 格式的字符串
	 */
	static String formatTime(int time) {

		// Example: 125000 ms gives 125 s, which is 2 min 5 s, shown as "02:05"; minutes are not
		// capped, so 100 min gives "100:00".
		int second = time / 1000;
		int minute = second / 60;
		second = second - minute * 60;
		String minuteStr = "" + minute;
		String secondStr = "" + second;
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (second < 10) {
			secondStr = "0" + secondStr;
		}
		return minuteStr + ":" + secondStr;
	}

	final void updatePlayButtonState() {
		// Reads static state from the service, so it works before the service is bound.
		if (NatureService.isPlaying() && playPauseButton != null) {
			Log.i(TAG, "正在播放");
			playPauseButton.setBackgroundResource(R.drawable.btn_music_playing);
		} else {
			Log.i(TAG, "没有播放");
			playPauseButton.setBackgroundResource(R.drawable.btn_music_pause);
		}
	}

	private void bindViews() {

		playModeButton = (Button) findViewById(R.id.btn_play_mode);
		playModeButton.setOnClickListener(this);

		previousButton = (Button) findViewById(R.id.btn_previous);
		previousButton.setOnClickListener(this);

		playPauseButton = (Button) findViewById(R.id.btn_play_pause);
		playPauseButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		musicListButton = (Button) findViewById(R.id.btn_music_list);
		musicListButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.btn_music_detail_back);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.btn_music_detail_home);
		homeButton.setOnClickListener(this);

		rhythmButton = (Button) findViewById(R.id.btn_ludong);
		rhythmButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tittlename);
		durationLeftView = (TextView) findViewById(R.id.tv_duration_left_time);

		//转盘
		infoOperatingView = (ImageView) findViewById(R.id.infoOperating);

		//专辑图片
		circleImageView =  (CircleImageView)findViewById(R.id.ic_circle_image);

		//获得ImageView布局参数
		ViewGroup.LayoutParams params = infoOperatingView.getLayoutParams();
		// The disc is square, three quarters of the screen width minus 50 px; for a 1080 px screen
		// that is 760 x 760.
		int screenWidth =  this.getScreenWidth();

		//设置ImageView的宽高
		params.width = screenWidth*3/4 -50;

		params.height = screenWidth*3/4 -50;
		infoOperatingView.setLayoutParams(params);
		rotateProgressView = (MusicRotateView)findViewById(R.id.cusview_rotate_progressbar);

	}

	private void loadMusicList() {
		// Must run before updateCurrentMusic, which indexes this list.
		musicList = MusicLoader.getInstance().getMusicList();
	}


	 /**
	  * 
	  * 功能描述：更新当前的音乐
	  */
	final void updateCurrentMusic() {
		// With no player yet, it returns and leaves the title and art as they were; an index
		// outside the list makes musicList.get throw.
		if (position == -1) {
			if (player == null) {
				return;
			}
			position = player.getCurrentMusic();
		}
		
		currentMusic = musicList.get(position);
		// Tracks with no album bitmap get the default portrait image.
		if (currentMusic != null && currentMusic.getAlbumBitmap()!=null)
		{
			//赋值   专辑头像
			circleImageView.setImageBitmap(currentMusic.getAlbumBitmap());
		}
		else
		{
			circleImageView.setImageResource(R.drawable.share_lyric_portrait_default_image);
		}

	    titleView.setText(currentMusic.getTitle());
	}

	/**
	 * 
	 * 功能描述：初始化播放器 
	 */
	private void initPlayer() {

		// Runs in onCreate before connectService, while player is still null, so a launch without
		// a "position" extra shows no track here.
		updateCurrentMusic();
		rotateProgressView.setProgressListener(new MusicDetailDragListener(this));
	}

	/**
	 * 
	 * 功能描述：绑定Service并启动Service
	 */
	private void connectService() {
		// 设置Intent的一些属性以指定Intent
		Intent intent = new Intent(MusicDetailActivity.this, NatureService.class);

		// The service is started only if it is not already running, and then bound; a started
		// service keeps running after unbindService in onDestroy.
		if (!TimeUtils.isServiceRunning(MusicDetailActivity.this,
				"com.example.android.music.NatureService")) {
			Log.i(TAG, "startService NatureService");
			startService(intent);
		}
		Log.i(TAG, "bindService NatureService");
		// 绑定到一个Service
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private int getScreenWidth() {
		WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Each of the four callbacks sets the mode on the player, updates the button, shows a toast
	 * and saves the code with a synchronous commit.
	 */
	@Override
	public void onLoopSingle() {
		player.setPlayMode(0);
		playModeButton.setBackgroundResource(R.drawable.btn_loop_single_normal);
		Toast.makeText(this,"单曲循环",Toast.LENGTH_SHORT).show();

		//保存模式状态
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("playMode", 0);
		editor.commit();
	}

	@Override
	public void onLoopRandom() {
		player.setPlayMode(2);
		playModeButton.setBackgroundResource(R.drawable.btn_loop_random_normal);
		Toast.makeText(this, "随机播放", Toast.LENGTH_SHORT).show();

		//保存模式状态
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("playMode", 2);
		editor.commit();
	}

	@Override
	public void onLoopList() {

		player.setPlayMode(1);
		playModeButton.setBackgroundResource(R.drawable.btn_loop_list_normal);
		Toast.makeText(this, "循环列表", Toast.LENGTH_SHORT).show();

		//保存模式状态
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("playMode", 1);
		editor.commit();
	}

	@Override
	public void onNoLoopList() {
		player.setPlayMode(3);
		playModeButton.setBackgroundResource(R.drawable.btn_noloop_list_normal);
		Toast.makeText(this,"列表播放",Toast.LENGTH_SHORT).show();

		//保存模式状态
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("playMode", 3);
		editor.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_play_pause:
			// 播放或暂停歌曲
			togglePlayPause(position, R.id.btn_play_pause);
			break;

		case R.id.btn_play_mode:
			if (player == null) {
				break;
			}

			// The popup opens on the current mode and reports the user's choice back through the
			// PlayModeCallback methods of this activity.
			PlayModePopup popup = new PlayModePopup(this
					, player.getMode());
			popup.showAtView(playModeButton, 0,Gravity.CENTER_VERTICAL);
			popup.setCallback(this);
			break;

		case R.id.btn_previous:
			if (player == null) {
				break;
			}
			// The index is read back from the player because the player decides which track comes
			// next; the views then follow it.
			player.playPrevious();
			position = player.getCurrentMusic();
			updateCurrentMusic();
			break;

		case R.id.btn_next:
			if (player == null) {
				break;
			}
			player.playNext();
			position = player.getCurrentMusic();
			updateCurrentMusic();
			break;

		case R.id.btn_music_list:
			// Opens at the current position; MusicDetailSeekListener receives the selection.
			MusicListPopup listPopup = new MusicListPopup(this
					, position,new MusicDetailSeekListener(this));
			listPopup.showAtView(musicListButton, 0,Gravity.CENTER_VERTICAL);
			
			break;

		case R.id.btn_music_detail_back:
			// 终止本Activity
			finish();
			break;

		case R.id.btn_music_detail_home:
			// This activity is closed first, then MainActivity is opened.
			finish();
			startActivity(new Intent(this, MainActivity.class));
			break;

		case R.id.btn_ludong:
			// The service's state decides, since a manual light change turns rhythm off there by
			// broadcast and leaves the flag set; a tap before the service is bound reaches no player.
			if(NatureService.isRhythmEnabled()) {
				rhythmButton.setBackgroundResource(R.drawable.ludong);
				 // The static flag follows the button, and the player is told only when it is
				 // bound.
				 rhythmEnabled =false ;
				if (player != null) {
					player.setRhythmEnabled(false);
				}
			 break;
			}else{
				rhythmButton.setBackgroundResource(R.drawable.ludong02);
				 rhythmEnabled =true ;
				if (player != null) {
					player.setRhythmEnabled(true);
				}
			break;}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口特征，显示无标题窗口
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_detail_activity);
		// -1 is the default when the launching intent has no position.
		position = getIntent().getIntExtra("position", -1);

		preferences = getSharedPreferences("data_msg",MODE_PRIVATE);

		// 设置广播
		IntentFilter filter = new IntentFilter();
		// MusicDetailReceiver handles these four actions; the receiver is unregistered in
		// onDestroy.
		filter.addAction("com.szwlt.music.UPDATE_PROGRESS");
		filter.addAction("com.szwlt.music.UPDATE_DURATION");
		filter.addAction("com.szwlt.music.UPDATE_CURRENT_MUSIC");
		filter.addAction("com.szwlt.music.UPDATE_PLAY_STATE");
		registerReceiver(updateReceiver, filter);
		// Order matters: the list must be loaded before initPlayer indexes it, and bindViews must
		// run before initPlayer writes to the title, album image and progress view.
		loadMusicList();
		bindViews();
		initPlayer();
		connectService();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "MusicDetailActivity destory");
		super.onDestroy();
		// Undoes the registerReceiver and bindService calls from onCreate.
		unregisterReceiver(updateReceiver);
		unbindService(serviceConnection);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Refreshed on each resume, because playback may have changed while the activity was
	    // hidden.
	    updatePlayButtonState();
	}
	

}
