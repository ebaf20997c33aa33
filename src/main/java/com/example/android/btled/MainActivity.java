/*
 * Hosts three tabs, for light control, music and shake, switched by a radio group, with a
 * slide-out menu inside a custom ScrollView. check(boolean), from FlagChecker, toggles whether
 * four menu buttons accept clicks. When called with false while the light tab is showing, it also
 * restarts LightControl's countdown. The back key is intercepted in dispatchKeyEvent and routed to
 * handleBack, which closes the menu or runs a two-press exit guarded by the static exitArmed flag.
 * A receiver for volume-change broadcasts lives from onCreate to onDestroy.
 */
package com.example.android.btled;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.music.MusicActivity;
import com.example.android.music.MusicDetailActivity;
import com.example.android.music.NatureService;
import com.example.android.sharke.ServiceSharke;
import com.example.android.view.FlagChecker;
import com.example.android.view.ScrollView;
import com.example.android.view.TimePickerDialog;

import java.util.Timer;

public class MainActivity extends TabActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, FlagChecker {
    /**
     * Static, so it is shared by every instance. It is set by the first back press and cleared by
     * the task scheduled in handleBack.
     */
    static boolean exitArmed = false;
    Timer exitTimer;
    private TabHost tabHost;
    private RadioGroup tabGroup;
    private Button btConnectButton, timingButton, sleepButton, versionButton,
            exitButton;
    private ScrollView scrollView;
    private Button musicTopButton;
    private View rightTableHost;
    private View menuView;
    private Button menuButton;
    private TextView titleView;
    private int screenWidth;
    SharedPreferences timingPrefs;
    /**
     * Registered in registerVolumeReceiver and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private BroadcastReceiver volumeReceiver = new VolumeMaxReceiver(this);

    private void setListeners() {
        btConnectButton.setOnClickListener(this);
        timingButton.setOnClickListener(this);
        sleepButton.setOnClickListener(this);
        versionButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        menuButton.setOnClickListener(this);
        musicTopButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Tab indices follow addTab order, not creation order: light 0, music 1, shake 2.
     * onCheckedChanged and check() rely on these indices.
     */
    private void setupTabs() {
        TabHost.TabSpec lightSpec = tabHost.newTabSpec("CONCTROL").setIndicator("彩灯")
                .setContent(new Intent(this, LightControl.class));
        TabHost.TabSpec sharkerSpec = tabHost.newTabSpec("SHARKE").setIndicator("摇一摇")
                .setContent(new Intent(this, SharkeActivity.class));
        TabHost.TabSpec musicSpec = tabHost.newTabSpec("MUSIC").setIndicator("音乐")
                .setContent(new Intent(this, MusicActivity.class));
        tabHost.addTab(lightSpec);
        tabHost.addTab(musicSpec);
        tabHost.addTab(sharkerSpec);
        tabHost.setCurrentTab(0);
    }

    private void findViews() {
        tabHost = getTabHost();
        btConnectButton = (Button) findViewById(R.id.btconnect);
        timingButton = (Button) findViewById(R.id.timinglight);
        sleepButton = (Button) findViewById(R.id.sleepassist);
        versionButton = (Button) findViewById(R.id.version);
        exitButton = (Button) findViewById(R.id.exit);
        // setListeners runs later, and View.setOnClickListener makes a view clickable. These false
        // values therefore hold only until then; after that, check() switches four of the buttons.
        btConnectButton.setClickable(false);
        timingButton.setClickable(false);
        sleepButton.setClickable(false);
        versionButton.setClickable(false);
        exitButton.setClickable(false);
        tabGroup = (RadioGroup) findViewById(R.id.radoitabs);
        menuButton = (Button) findViewById(R.id.menue);
        musicTopButton = (Button) findViewById(R.id.musictop);
        titleView = (TextView) findViewById(R.id.tittlename);
        scrollView = (ScrollView) findViewById(R.id.scrollview_main);
    }

    private void initDisplay() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        rightTableHost = findViewById(R.id.righttablehost);
        menuView = findViewById(R.id.menu);
    }

    private void registerVolumeReceiver() {
        IntentFilter phoneFilter = new IntentFilter();
        phoneFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, phoneFilter);
    }

    // Back closes the side menu first, otherwise needs a second press within 2 s to exit
    private void handleBack() {
        if (scrollView.menuOpen) {
            scrollView.closeMenu();
        } else {
            if (!exitArmed) {
                exitArmed = true;
                Toast.makeText(this,
                        "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f",
                        Toast.LENGTH_SHORT).show();
                // Each armed press creates its own Timer. The reset task runs on that timer's
                // thread and then cancels the timer, which ends the thread.
                exitTimer = new Timer();
                exitTimer.schedule(new ResetFlagTask(this),
                        2000L);
            } else {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
                finish();
                stopService(new Intent(this, NatureService.class));
                stopService(new Intent(this, ServiceSharke.class));
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }

    @Override
    public boolean check(boolean isStart) {
        if (isStart) {
            btConnectButton.setClickable(true);
            timingButton.setClickable(true);
            sleepButton.setClickable(true);
            versionButton.setClickable(true);
        } else {
            btConnectButton.setClickable(false);
            timingButton.setClickable(false);
            sleepButton.setClickable(false);
            versionButton.setClickable(false);
            if (tabHost.getCurrentTab() == 0) {
                LocalActivityManager localActivityManager = this
                        .getLocalActivityManager();
                String tag = tabHost.getCurrentTabTag();
                Activity activity = localActivityManager.getActivity(tag);
                // The current tab's activity may not exist yet or may be another type, so both are
                // checked before the cast.
                if (null != activity && activity instanceof LightControl) {
                    LightControl lightControl = (LightControl) activity;
                    lightControl.startCountDown();
                }
            }
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Only the ACTION_DOWN of Back is consumed. Its ACTION_UP still goes to super, and because
        // the down was never passed on, no default back handling starts.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.colorlighttab:
            Log.e("onCheckedChanged", "setCurrentTab(0)");
            // The indices here must match the addTab order in setupTabs.
            tabHost.setCurrentTab(0);
            titleView.setText("控制界面");
            break;
        case R.id.musictab:
            Log.e("onCheckedChanged", "setCurrentTab(1)");
            titleView.setText("音乐");
            tabHost.setCurrentTab(1);
            break;
        case R.id.sharketab:
            Log.e("onCheckedChanged", "setCurrentTab(2)");
            titleView.setText("摇一摇");
            tabHost.setCurrentTab(2);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.exit:
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            stopService(new Intent(MainActivity.this, NatureService.class));
            stopService(new Intent(MainActivity.this, ServiceSharke.class));
            Process.killProcess(Process.myPid());
            System.exit(0);
            break;
        case R.id.musictop:
            // Without playback, the button selects the music tab radio, which reaches
            // onCheckedChanged and switches to tab 1. During playback, it opens the detail screen
            // for NatureService's current track.
            if (!NatureService.isPlaying()) {
                tabGroup.check(R.id.musictab);
            } else {
                Intent intent = new Intent(MainActivity.this,
                        MusicDetailActivity.class);
                intent.putExtra("position", NatureService.getCurrentMusic());
                startActivity(intent);
            }
            break;
        case R.id.btconnect:
            Intent btconnect = new Intent(this, BtConnectActivity.class);
            startActivity(btconnect);
            break;
        case R.id.timinglight:
            Intent timingLightIntent = new Intent(this,
                    TimmingActivity.class);
            startActivity(timingLightIntent);
            break;
        case R.id.sleepassist:
            TimePickerDialog timerDialog = new TimePickerDialog(this);
            timerDialog.setListener(new MainScheduleCallback(this));
            timerDialog.show();
            timerDialog.adjustSize();
            break;
        case R.id.version:
            Intent abortIntent = new Intent(this, AbortActivity.class);
            startActivity(abortIntent);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timingPrefs = getSharedPreferences("timing_time", MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        ((ScrollView) findViewById(R.id.scrollview_main)).setNotifyCallBacks(this);
        findViews();
        initDisplay();
        setupTabs();
        setListeners();
        registerVolumeReceiver();
        Intent intent = this.getIntent();
        // A missing extra gives -1 and leaves the light tab from setupTabs; only 1 opens the music
        // tab.
        int flag = intent.getIntExtra("tabId", -1);
        if (flag == 1) {
            tabGroup.check(R.id.musictab);
            titleView.setText("音乐");
            tabHost.setCurrentTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(volumeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
