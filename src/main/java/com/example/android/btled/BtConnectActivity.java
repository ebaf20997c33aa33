/*
 * Screen for finding, pairing, connecting and unpairing Bluetooth speakers. Devices saved in
 * DeviceDbHelper are merged into the in-memory devices list that backs DeviceListAdapter.
 * Discovery, bond and A2DP connection broadcasts go to one BtDeviceReceiver. The A2DP proxy is
 * requested from the adapter with an A2dpServiceListener. Tapping a row either pairs and connects
 * or disconnects and unbonds, depending on its connected flag. Hidden BluetoothDevice and
 * BluetoothA2dp methods are reached through reflection. onCreate registers the receiver, requests
 * the proxy and binds BtDataService, and onDestroy releases each of them.
 */
package com.example.android.btled;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.alarm.BtDeviceItem;
import com.example.android.service.BtDataService;
import com.example.android.utils.DeviceDbHelper;
import com.example.android.utils.TimeUtils;
import com.example.android.view.DeviceListAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 蓝牙设备搜索、配对与连接界面
 * 
 */
@SuppressLint("NewApi")
public class BtConnectActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	// 定义蓝牙适配器，设备列表等
	BluetoothA2dp a2dpProxy;
	/**
	 * Built with this activity; onClick uses it to post the delayed CancelDiscoveryTask.
	 */
	private Handler handler =  new BtConnectHandler(this);
	BtDataService dataService;
	/**
	 * The item from the last tap, set at the start of onItemClick.
	 */
	private BtDeviceItem selectedDevice;
	BluetoothAdapter bluetoothAdapter;
	private ListView deviceList;
	private Button scanButton;
	private Button backButton;
	DeviceListAdapter adapter;
	/**
	 * Shared with the adapter, so list positions index straight into it. loadSavedDevices appends
	 * to it and onActivityResult removes from it; each change needs notifyDataSetChanged to show.
	 */
	List<BtDeviceItem> devices;
	private SharedPreferences prefs;
	DeviceDbHelper storage;// 设备存储对象
	/**
	 * The same instance must go to bindService and unbindService, or unbinding fails.
	 */
	private ServiceConnection serviceConnection = new BtServiceConnection(this);

	/**
	 * 通过反射取消与设备的配对
	 */
	final void cancelBond(BluetoothDevice bluetoothDevice)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		Log.i("com.example.android.btled.BtConnectActivity", "取消配对：" + bluetoothDevice.getAddress()+","
				+ bluetoothDevice.getName());
		// removeBond is looked up by name with no parameters. Lookup failures and exceptions
		// thrown by the call propagate, which is why each caller wraps this call.
		Method m = BluetoothDevice.class.getMethod("removeBond",
				(Class[]) null);
		m.invoke(bluetoothDevice, (Object[]) null);
	}

	/**
	 * One instance, registered in registerReceivers and unregistered in onDestroy with the same
	 * reference.
	 */
	private final BroadcastReceiver receiver = new BtDeviceReceiver(this);

	/**
	 * 服务未运行时先启动，然后绑定BtDataService
	 */
	private void bindDataService() {
		// Starting the service before binding keeps it alive after unbindService. With bindService
		// and BIND_AUTO_CREATE alone, its life would end with the binding.
		boolean running = TimeUtils
				.isServiceRunning(this, "com.example.android.service.BtDataService");
		Intent i = new Intent(BtConnectActivity.this, BtDataService.class);
		// startService()、stopService() 和bindService()、unbindService()来
		// 控制Service的启动、停止和绑定与解绑
		if (!running) {
			startService(i);
		}
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	/**
	 * Returns false only when a reflective call throws. In that case it tries to remove the bond
	 * and shows the fail dialog, but if removing the bond also throws, no dialog appears. For
	 * BOND_NONE, true means only that the bond request was issued. BOND_BONDING matches neither
	 * branch and returns true with nothing done.
	 */
	private boolean pairDevice(BluetoothDevice bluetoothDevice) {
		if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {

			// 配对动作
			try {
				Method m = BluetoothDevice.class.getMethod("createBond",
						(Class[]) null);
				m.invoke(bluetoothDevice, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Log.i("com.example.android.btled.BtConnectActivity", "配对失败");
					cancelBond(bluetoothDevice);
					showConnectFailDialog();
					return false;
				} catch (Exception e1) {
					Log.i("com.example.android.btled.BtConnectActivity", "取消配对");
					e1.printStackTrace();
					return false;
				}
			}
		} else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
			try {
				// Any exception from connectA2dp, such as a failed reflective lookup, leads to
				// unbonding and the fail dialog.
				connectA2dp(bluetoothDevice);

			} catch (Exception e) {
				Log.i("com.example.android.btled.BtConnectActivity", "连接出现异常在次处理");
				try {
					cancelBond(bluetoothDevice);
					showConnectFailDialog();
					return false;
				} catch (Exception e1) {
					Log.i("com.example.android.btled.BtConnectActivity", "取消配对失败");
					e1.printStackTrace();
					return false;
				}
			}

		}
		return true;
	}

	private void findViews() {
		deviceList = (ListView) findViewById(R.id.lv_bluetooth_list);
		scanButton = (Button) findViewById(R.id.findbt);
		backButton = (Button) findViewById(R.id.btn_device_scanning_back);
		backButton.setOnClickListener(this);

	}

	/**
	 * Calls connect(BluetoothDevice) by reflection on the proxy's runtime class. Lookup and
	 * invocation errors go to pairDevice's handler.
	 */
	final void connectA2dp(BluetoothDevice bluetoothDevice)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		boolean prevConnectionInProgress = a2dpProxy
				.isA2dpPlaying(bluetoothDevice);
		Class<?> bluetoothA2dpClass = a2dpProxy.getClass();

		Log.i("com.example.android.btled.BtConnectActivity", "a2dp连接前");
		Method btApiCall = bluetoothA2dpClass.getMethod("connect",
				new Class[] { BluetoothDevice.class });
		btApiCall.invoke(a2dpProxy,
				new Object[] { bluetoothDevice });
		Log.i("com.example.android.btled.BtConnectActivity", "a2dp连接后");

	}

	/**
	 * Must run before deviceList.setAdapter in onCreate, since the adapter and the list it wraps
	 * are created here.
	 */
	private void initBluetooth() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		devices = new ArrayList<>();
		/* 从数据库加载已保存的设备名称、地址 */
		loadSavedDevices();
		adapter = new DeviceListAdapter(this, devices);

	}

	/**
	 * 断开a2dp连接
	 * 
	 * @param bluetoothDevice
	 */
	private void disconnectA2dp(BluetoothDevice bluetoothDevice) {
		// Errors are only printed. In onItemClick, cancelBond is still attempted after a failed
		// disconnect.
		try {
			Method m = BluetoothA2dp.class.getMethod("disconnect",
					new Class[] { BluetoothDevice.class });
			m.invoke(a2dpProxy,
					new Object[] { bluetoothDevice });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库加载设备列表，在onCreate()和onResume()中调用
	 */
	private void loadSavedDevices() {
		// Each call builds a fresh DeviceDbHelper and replaces the storage field.
		storage = new DeviceDbHelper(this);
		// 从数据库读取名称，地址
		List<HashMap<String, String>> savedDevices = storage
				.listDevices(bluetoothAdapter);
		// Merges rather than rebuilds. Every item whose address matches a saved row gets that
		// row's custom name, and an unmatched row becomes a new unconnected item. Example: the
		// list holds A and storage has A named "Desk" plus B, so A is renamed "Desk" and B is
		// appended. Repeated calls therefore do not duplicate items.
		for (HashMap<String, String> deviceInfo : savedDevices) {

			String address = deviceInfo.get("address");
			String customName = deviceInfo.get("CusName");
			String name = deviceInfo.get("name");
			if (!"".equals(address)) {

				boolean matched = false;
				for (BtDeviceItem device : devices) {
					if (address.equals(device.getDevice().getAddress())) {
						matched = true;
						device.setCustomName(customName);
					}

				}
				if (!matched) {
					BluetoothDevice d = bluetoothAdapter
							.getRemoteDevice(address);
					Log.i("com.example.android.btled.BtConnectActivity", "load from db , name="
							+ d.getName() + ",address=" + d.getAddress());
					if (d != null) {
						BtDeviceItem item = new BtDeviceItem(d, customName,
								false);
						devices.add(item);
					}
				}
			}
		}
	}

	/**
	 * Cancelling first restarts a running discovery. startDiscovery returns at once, and found
	 * devices arrive as ACTION_FOUND broadcasts.
	 */
	private void startScan() {
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	/**
	 * 设备没有连接上时，显示连接失败对话框
	 */
	private void showConnectFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("连接失败？");
		builder.setIcon(android.R.drawable.ic_delete);
		builder.setMessage("请使用系统连接");
		// The confirm button goes to BluetoothSettingsClickListener built with this activity; the
		// null negative listener just dismisses.
		builder.setPositiveButton("确认", new BluetoothSettingsClickListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 注册接收蓝牙扫描广播(配对、连接广播、设备刚搜索到)
	 */
	public void registerReceivers() {
		// One filter carrying three actions feeds the single receiver.
		IntentFilter foundFilter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		foundFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		foundFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		// 注册广播接收器并开启接收
		registerReceiver(receiver, foundFilter);
	}

	/**
	 * 收到onActivityResult 做对应操作
	 * 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 2, any result other than RESULT_OK finishes, launches the home screen,
		// then kills the process, so nothing after it runs.
		switch (requestCode) {
		case 2:
			if (resultCode != RESULT_OK) {
				Log.d("com.example.android.btled.BtConnectActivity", "BT not enabled");
				Toast.makeText(this, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();
				finish();
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);

			}
			break;
		case 6:
			if (resultCode == 7) {
				Log.i("com.example.android.btled.BtConnectActivity", "要删除设备");
				// With result code 7 on request 6, delete_address names the item to drop. Only the
				// in-memory list changes here.
				String deleteAddress = data.getStringExtra("delete_address");
				if (devices != null && devices.size() > 0) {
					for (int i = 0; i < devices.size(); i++) {
						if (devices.get(i).getDevice()
								.getAddress().equals(deleteAddress)) {
							devices.remove(devices.get(i));
							adapter.notifyDataSetChanged();
						}
					}
				}

			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Opens ProgressActivity and schedules CancelDiscoveryTask 12000 ms (12 seconds) ahead, so
		// discovery is stopped after that time, before starting the scan.
		if (v == scanButton) {
			startActivity(new Intent(this, ProgressActivity.class));
			handler.postDelayed(new CancelDiscoveryTask(this), 12000);
			startScan();
			adapter.notifyDataSetChanged();
		} else if (v == backButton) {
			onBackPressed();

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_bluetooth_device_activity);
		// onItemClick stores last_connected_address in these preferences.
		prefs = getSharedPreferences("data_msg", Context.MODE_PRIVATE);

		
		findViews();
		initBluetooth();
		// deviceList comes from findViews and adapter from initBluetooth, so both must run before
		// this line.
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(this);
		deviceList.setOnItemLongClickListener(this);
		scanButton.setOnClickListener(this);
		// 获取a2dp配置文件代理对象
		bluetoothAdapter.getProfileProxy(this, new A2dpServiceListener(this),
				BluetoothProfile.A2DP);
		// The receiver and service connection set up here are released in onDestroy.
		registerReceivers();// 注册接收蓝牙搜索广
		bindDataService();

	}

	@SuppressLint("NewApi")
	protected void onDestroy() {
		Log.i("com.example.android.btled.BtConnectActivity", "BtConnectActivity onDestory()");
		super.onDestroy();
		Log.d("com.example.android.btled.BtConnectActivity", "onDestroy()");

		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		unregisterReceiver(receiver);

		unbindService(serviceConnection);

		// Releases the proxy that getProfileProxy delivered in onCreate.
		bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
	}

	/**
	 * Acts only on devices whose name is exactly "Smart BT color light"; every other device just
	 * gets a toast. The state text is written straight into the tapped row view.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedDevice = devices.get(position);
		BluetoothDevice bluetoothDevice = selectedDevice.getDevice();
		final SharedPreferences.Editor editor = prefs.edit();
		if ("Smart BT color light".equals(bluetoothDevice.getName())) {// 必须是正版蓝牙
			if (!selectedDevice.isConnected() ) {
				
				if (dataService != null) {
					dataService.stop();
					
				}
				((TextView) v.findViewById(R.id.tv_device_item_state))
						.setText("连接中");
				boolean paired = pairDevice(bluetoothDevice);
				if (!paired) {
					Toast.makeText(BtConnectActivity.this, "连接失败！",
							Toast.LENGTH_SHORT).show();
				}
				
				// Saved whether or not pairDevice succeeded.
				editor.putString("last_connected_address", bluetoothDevice.getAddress());
			} else {

				dataService.stop();
				disconnectA2dp(bluetoothDevice);
				try {
					cancelBond(bluetoothDevice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			// Commits synchronously. In the disconnect branch the edit is empty, so nothing
			// changes.
			editor.commit();
		} else {
			Toast.makeText(BtConnectActivity.this, "请选择正版蓝牙音响连接",
					Toast.LENGTH_LONG).show();
		}
	}

	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		// Confirmation goes to PairDialogListener, which receives this activity and the pressed
		// device.
		final BluetoothDevice device = devices.get(position)
				.getDevice();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("取消配对");
		builder.setMessage("确认取消配对？");

		builder.setPositiveButton("确认", new PairDialogListener(this, device));
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return true;
	}

	/**
	 * 每次进入此界面都重新加载设备列表，主要是需要加载设备名称
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("com.example.android.btled.BtConnectActivity", "onResume()");
		// Because the load merges on top of the current list, scanned items stay. Rows deleted
		// from storage are not removed here.
		loadSavedDevices();
		adapter.notifyDataSetChanged();
	}
}
