/*
 * Settings screen for one device, identified by the address, cusName and name extras, offering
 * rename and delete. onCreate sets up storage, then reads the intent, then builds the views. That
 * order matters because initViews calls updateDeleteButton, which needs storage and address.
 * onResume repeats the check so the delete row follows whether the address is stored. Rename
 * results go to EditDeviceCallback and delete confirmation to DeleteDeviceClickListener, both
 * built with this activity.
 */
package com.example.android.btled;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.android.utils.DeviceDbHelper;
import com.example.android.view.RenameDialog;

/**
 * 设备编辑设置活动，负责重命名和删除设备
 * 
 * 
 */
public class EditDeviceActivity extends Activity implements View.OnClickListener {
	private RelativeLayout renameLayout;
	private RelativeLayout deleteLayout;
	private Button backButton;
	private Button titleBackButton;
	private String cusName;
	private String name;

	// 地址
	String address;
	DeviceDbHelper storage;// 设备存储对象

	/**
	 * 初始化存储对象
	 */
	private void initStorage() {
		storage = new DeviceDbHelper(this);
	}

	/**
	 * 从intent中提取需要的信息，在此提取了地址，当前名称，原始名称
	 */
	private void loadIntent() {
		Intent i = getIntent();
		address = i.getStringExtra("address");
		cusName = i.getStringExtra("cusName");
		name = i.getStringExtra("name");
		// A null or empty custom name falls back to the device name. For example, cusName "" with
		// name "Lamp" gives "Lamp".
		if (cusName == null || "".equals(cusName)) {
			cusName = name;
		}

	}

	/**
	 * 绑定视图，设置监听器 同时标记，当页面初始化时，若设备不在数据库中就隐藏
	 */
	private void initViews() {
		titleBackButton = (Button) findViewById(R.id.btn_device_scanning_back);
		backButton = (Button) findViewById(R.id.btn_setting_back);
		renameLayout = (RelativeLayout) findViewById(R.id.rl_setting_rename_device);
		deleteLayout = (RelativeLayout) findViewById(R.id.rl_setting_delete_device);
		updateDeleteButton();
		titleBackButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		renameLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
	}

	/**
	 * 在初始化时使用,onResume(),若数据库中有此设备就显示“删除”，否则就隐藏
	 */
	public void updateDeleteButton() {
		// With storage null, visibility stays as laid out. hasDevice is checked against the
		// address extra.
		if (storage != null) {
			if (storage.hasDevice(address)) {
				deleteLayout.setVisibility(View.VISIBLE);
			} else {
				deleteLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_device_scanning_back:
			finish();
			break;
		case R.id.btn_setting_back:
			finish();
			break;
		// RenameDialog gets the address and the current name; its result goes to
		// EditDeviceCallback.
		case R.id.rl_setting_rename_device:
			// 更换名称
			RenameDialog rd = new RenameDialog(this, address, cusName,
					new EditDeviceCallback(this));
			rd.show();
			break;

		// Only the positive button reaches DeleteDeviceClickListener; cancel just dismisses.
		case R.id.rl_setting_delete_device:
			// 删除设备
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_delete);
			builder.setTitle("删除！");
			builder.setMessage("是否删除此设备");
			builder.setPositiveButton("确定", new DeleteDeviceClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_device_activity);
		initStorage();
		loadIntent();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateDeleteButton();
	}

}
