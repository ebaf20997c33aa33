/*
 * Drives an LED strip over Bluetooth from one control screen. Each UI event (colour picker,
 * brightness, effect radio group, backlit seek bar and its +/- buttons) first updates the shared
 * LedController state. LedController.commit() then builds a byte frame, and sendData writes it
 * through the bound BtDataService. onCreate wires the views, preferences, receiver and service
 * binding. onResume pulls LedController state back into the views and restarts the off-time
 * countdown. onStart asks for Bluetooth with request code 2, and onActivityResult exits the
 * process if that request is refused.
 */
package com.example.android.btled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.music.NatureService;
import com.example.android.service.BtDataService;
import com.example.android.sharke.ServiceSharke;
import com.example.android.utils.GlobalApplication;
import com.example.android.utils.LedController;
import com.example.android.utils.TimeUtils;
import com.example.android.utils.ToastUtils;
import com.example.android.view.ColorPickView;
import com.example.android.view.FloatListener;
import com.example.android.view.ItemIndexListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class LightControl extends Activity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, FloatListener, ItemIndexListener {
    private RadioGroup radioGroup;
    private Button addButton;
    private Button subtractButton;
    /**
     * Opened on "data_msg" in onCreate; nothing in this class reads it.
     */
    SharedPreferences dataPrefs;
    private SharedPreferences timingPrefs;
    SeekBar backlitSeekBar;
    TextView countDownText;
    private ColorPickView colorPickView;
    /**
     * Stays null until something assigns it; sendData treats null as "not bound" and only shows a
     * toast.
     */
    BtDataService dataService;
    /**
     * Null when the device has no Bluetooth adapter, in which case onStart exits the app.
     */
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * At most one countdown is kept; startCountDown cancels the previous one before creating the
     * next, so two timers never update countDownText together.
     */
    private CountDownTimer countDown;
    private ServiceConnection serviceConnection = new LightServiceConnection(this);
    private BroadcastReceiver receiver = new UpdateReceiver(this);

    /**
     * Sends a committed LED frame only when the service is bound, Bluetooth is on and the link is
     * connected. Every other case shows a toast and returns false, and an empty array is refused
     * with its own toast.
     */
    private boolean sendData(byte[] data) {
        boolean result = false;
        if (dataService == null) {
            Toast.makeText(LightControl.this, "发送失败", Toast.LENGTH_SHORT)
                    .show();
        } else if (!dataService.checkBluetooth()){
            ToastUtils.showToast(LightControl.this,R.string.bt_not_enabled_leaving);
        }else if (dataService.getState()!=BtDataService.STATE_CONNECTED){
        	ToastUtils.showToast(LightControl.this,R.string.not_data_connected);
        } 
        else if (data.length > 0) {
            Log.d("BluetoothChat", "send.length" + data.length);
            dataService.write(data);
            result = true;
        } else {
            ToastUtils.showToast(LightControl.this,R.string.data_connot_space);
        }
        return result;
    }
    /**
     * Starting the service explicitly before binding keeps it running after an unbind, since a
     * started service is not destroyed when its last client unbinds. Binding goes through
     * GlobalApplication.getInstance(), and onDestroy unbinds through that same object, so the two
     * calls must stay paired on it.
     */
    private void bindDataService() {
        boolean running = TimeUtils.isServiceRunning(this, "com.example.android.service.BtDataService");
        Intent intent = new Intent(this, BtDataService.class);
        if (!running) {
        	startService(intent);
           Log.i("BluetoothChat","start service");  
        }
        boolean state = GlobalApplication.getInstance().bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);
        Log.i("BluetoothChat","bind service ok-->"+state);
    }
    private void findViews(){
        colorPickView = (ColorPickView) findViewById(R.id.color_picker_view);
        radioGroup = (RadioGroup) findViewById(R.id.radoi);
        countDownText = (TextView) findViewById(R.id.count_down_time);
        addButton = (Button) findViewById(R.id.btn_backlit_add);
        addButton.setOnClickListener(this);
        subtractButton = (Button) findViewById(R.id.btn_backlit_subtract);
        subtractButton.setOnClickListener(this);
        backlitSeekBar = (SeekBar) findViewById(R.id.progress_backlit_item);
        backlitSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
        backlitSeekBar.setOnTouchListener(new LightTouchListener(this));
        backlitSeekBar.setOnSeekBarChangeListener(this);
    }
    /**
     * Returns the milliseconds left until the stored "off_time", or -1 when the key is missing or
     * empty, the text does not parse, or the time is not in the future. Example: now 10:00:00 and
     * off_time 10:05:00 on the same day gives 300000.
     */
    private int getOffTimeMillis(){
    	int delay=-1;
        String offTime = timingPrefs.getString("off_time", "");
        if (!"".equals(offTime)) {
            try {
                Date now = new Date();
                // The stored text must match "yyyy-MM-dd HH:mm:ss" and is read in the device's
                // default time zone; any other shape lands in the catch and leaves -1.
                Date offDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(offTime);
                if (offDate.compareTo(now)>0){
                	delay=(int) (offDate.getTime() - now.getTime());
                }      
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return delay;
    }
    /**
     * Copies state from LedController into the views; onResume calls it so the screen matches
     * frames sent while it was hidden.
     */
    final void refreshViews(){
    	updateColorPicker();
    	updateBacklitProgress();
    }
    final void updateColorPicker(){
        colorPickView.setBrightRockPosition(LedController.getBrightness());
    }
    final void updateBacklitProgress(){     
        // A zero or negative backlit value is shown as progress 0. This setProgress is
        // programmatic, so onProgressChanged sees fromUser false and sends nothing.
        if (LedController.getBacklit() > 0) {
            backlitSeekBar.setProgress(LedController.getBacklit());
        } else {
            backlitSeekBar.setProgress(0);
        }
    }

    /**
     * Public because MainActivity.check calls it on this tab's instance. With no future off time,
     * the countdown text is hidden instead of started.
     */
    public void startCountDown(){
    	if (countDown!=null){
    		countDown.cancel();
    	}
    	int delay=getOffTimeMillis();
    	if (delay >0){
    		 // Ticks once per second for the remaining delay; the cast in getOffTimeMillis fixes
    		 // the delay when startCountDown runs.
    		 countDown=new LightCountdownTimer(this, delay, 1000L);
    		 countDown.start();
    	}else {
    		countDownText.setVisibility(View.GONE);
    	}	
    }
    /**
     * Checking "noeffect" fires onCheckedChanged only if another effect was checked. That callback
     * sends its own effect-0 frame, so one drag can send two frames.
     */
    @Override
    public void onFloatChanged(float position) {
        RadioButton radioButton = (RadioButton) radioGroup
                .findViewById(R.id.noeffect);
        radioButton.setChecked(true);
        LedController.setEffect(0);
        // Rounds the picker position half-up to two decimals, e.g. 0.456 becomes 0.46. Positions
        // within 0.02 of either end then snap to the end: 0.984 rounds to 0.98 and becomes 1.0,
        // while 0.01 becomes 0.0.
        BigDecimal bigDecimal = new BigDecimal(position);
        float positionScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
        double topBright = 0.98;
        double lowBright = 0.02;
        if (positionScale <= lowBright) {
            positionScale = 0.0F;
        } else if (positionScale >= topBright) {
            positionScale = 1.0F;
        }
        LedController.setBrightness(positionScale, false);
        byte[] data = LedController.commit();
        sendData(data);
    }
    @Override
    public void onItemIndexSelected(int color) {
        RadioButton radioButton = (RadioButton) radioGroup
                .findViewById(R.id.noeffect);
        radioButton.setChecked(true);
        LedController.setEffect(0);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        LedController.setColor(blue, red, green);
        byte[] data = LedController.commit();
        sendData(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the request code onStart uses for the Bluetooth-enable prompt. Any result
        // other than RESULT_OK cancels notifications, stops both background services and ends the
        // process.
        switch (requestCode) {
        case 2:
            if (resultCode != Activity.RESULT_OK) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancelAll();
                Log.d("BluetoothChat", "BT not enabled");
                finish();
                stopService(new Intent(LightControl.this, NatureService.class));
                stopService(new Intent(LightControl.this, ServiceSharke.class));
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each effect button maps to a fixed index 0 to 4 and sends a frame at once. Checks made
        // from code, such as selecting "noeffect" in the other handlers, also land here.
        switch (checkedId) {
        case R.id.noeffect:
            Log.i("BluetoothChat", "设置无灯光1次");
            LedController.setEffect(0);
            byte[] data0 = LedController.commit();
            sendData(data0);        
            break;
        case R.id.rainbow:
            LedController.setEffect(1);
            byte[] data1 = LedController.commit();
            sendData(data1);
            break;
        case R.id.breath:
            LedController.setEffect(2);
            byte[] data2 = LedController.commit();
            sendData(data2);
            break;
        case R.id.flashing:
            LedController.setEffect(3);
            byte[] data3 = LedController.commit();
            sendData(data3);
            break;
        case R.id.candle:
            LedController.setEffect(4);
            byte[] data4 = LedController.commit();
            sendData(data4);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_backlit_subtract:
            RadioButton radioButton = (RadioButton) radioGroup
                    .findViewById(R.id.noeffect);
            radioButton.setChecked(true);
            // Decrements by one and clamps at 0. At progress 0 the same value 0 is still committed
            // and sent.
            int subtract = backlitSeekBar.getProgress() - 1;
            if (subtract <= 0) {
                subtract = 0;
            }
            // Programmatic setProgress reaches onProgressChanged with fromUser false, so the
            // explicit commit below is the only frame sent for this click.
            backlitSeekBar.setProgress(subtract);
            LedController.setBacklit(subtract, false);
            byte[] data = LedController.commit();
            sendData(data);
            break;

        case R.id.btn_backlit_add:
            RadioButton radioButton1 = (RadioButton) radioGroup
                    .findViewById(R.id.noeffect);
            radioButton1.setChecked(true);
            int add = backlitSeekBar.getProgress();
            // Capped at the seek bar's max; at the max the unchanged value is sent again.
            if (add < backlitSeekBar.getMax()) {
                add += 1;
            }
            backlitSeekBar.setProgress(add);
            LedController.setBacklit(add, false);
            byte[] data1 = LedController.commit();
            sendData(data1);
            break;
        default:
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("BluetoothChat", "LightControl onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lightcontrol);
        // Views must be found before the listeners below are attached to them.
        findViews();
        // This receiver is unregistered in onDestroy. Both preference files are private, and
        // "data_msg" is the same file SharkeActivity reads.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huachao.toolkits.ACTION_NEED_OPEN_BLUETOOTH");
        registerReceiver(receiver, filter);
        dataPrefs = getSharedPreferences("data_msg", MODE_PRIVATE);
        // Opened here because getOffTimeMillis reads it, and onResume runs after onCreate.
        timingPrefs = getSharedPreferences("timing_time", MODE_PRIVATE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        radioGroup.setOnCheckedChangeListener(this);
        colorPickView.setOnColorChangedListener(this);
        colorPickView.setOnBrightChangedListener(this);
        bindDataService();
        // Registers a callback object holding this activity on LedController.
        LedController.setListener(new LightControlCallback(this));
    }

    @Override
    public void onDestroy() {    	
        Log.i("BluetoothChat", "LightControl onDestory()");
        super.onDestroy();     
        // Cancelling stops tick callbacks from touching countDownText after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        unregisterReceiver(receiver);
    	GlobalApplication.getInstance().unbindService(serviceConnection);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        Log.i("BluetoothChat", "onProgressChanged fromUser=" + fromUser);
        // Only drags by the user send frames. Progress set from code (refreshViews, the +/-
        // buttons) is skipped here, so it is not sent twice.
        if (fromUser) {
            RadioButton radioButton = (RadioButton) radioGroup
                    .findViewById(R.id.noeffect);
            radioButton.setChecked(true);
            LedController.setEffect(0);
            if (progress >= 0) {
                LedController.setBacklit(progress, false);
                byte[] data = LedController.commit();
                sendData(data);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onResume() {
        Log.i("BluetoothChat", "LightControl onResume()");
        super.onResume();
        // Runs on every return to the foreground, so both the views and the countdown are rebuilt
        // from current state.
        refreshViews();
        startCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The enable prompt is raised on every onStart while Bluetooth stays off.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 2);
            }
        } else {
            // With no Bluetooth adapter, the activity finishes, sends the user to the home screen
            // and kills the process.
            finish();
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
