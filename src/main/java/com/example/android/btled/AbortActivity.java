/*
 * About screen that shows the installed version name and reveals a marker when the versionCode
 * differs from AppConfig.version. Taps on the rows route to finish, an update call, or
 * UsCompanyActivity. The loading dialog is built once in initViews and reused on every update tap.
 */
package com.example.android.btled;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.utils.AppConfig;

/**
 * 关于
 * 
 * 
 */
public class AbortActivity extends Activity implements View.OnClickListener{
	private Button backButton;
	private RelativeLayout updateLayout;
	private RelativeLayout usLayout;
	private TextView versionMsg;
	private ImageView newVersionIcon;
	Dialog loadingDialog;
	/**
	 * Inflates the dialog layout and wraps its root LinearLayout in a LoadingDialog, which
	 * receives this activity, the context and the spinner image. setCancelable(false) means the
	 * Back key does not close it.
	 */
	private Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.update_loading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView loadingImage = (ImageView) view.findViewById(R.id.img_loading);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

		tipTextView.setText(msg);

		LoadingDialog loadingDialog = new LoadingDialog(this,context, R.style.loading_dialog,
				loadingImage);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;

	}
	
	private void initViews(){
		backButton = (Button) findViewById(R.id.btn_abort_top_back);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_version_update);
		usLayout = (RelativeLayout) findViewById(R.id.rl_abort_us);
		newVersionIcon = (ImageView) findViewById(R.id.iv_show_version_new);
		versionMsg = (TextView) findViewById(R.id.tv_version_msg);
		backButton.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		usLayout.setOnClickListener(this);
		// The only instance of the dialog; the update branch of onClick shows this same object
		// each time.
		loadingDialog = createLoadingDialog(this, "正在检测更新...");
	}
	
	/**
	 * Shows the version name and reveals the new-version icon whenever the installed versionCode
	 * differs from AppConfig.version, higher or lower. Nothing here hides the icon again.
	 */
	private void showVersionInfo(){
		PackageManager pm=getPackageManager();
		//getPackageName()是当前应用的包名
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(),0);
			String vName = packageInfo.versionName;
			Log.i("com.example.android.btled.AbortActivity", "vName="+vName);
			versionMsg.setText("LED "+ "V"+ vName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// With AppConfig.version at 5, an installed versionCode of 4 or 6 shows the icon, while 5
		// leaves it as laid out.
		try {
			packageInfo = pm.getPackageInfo(getPackageName(),0);
			int vCode = packageInfo.versionCode;
			if (vCode != AppConfig.version) {
				newVersionIcon.setVisibility(View.VISIBLE);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_abort_top_back:
			// 顶部返回按钮
			finish();
			break;

		case R.id.rl_version_update:
			// The uncancelable dialog is shown first. Then this activity and a new
			// UpdateDismissListener are passed to the library call.
			loadingDialog.show();
			com.baidu.autoupdatesdk.c.a(this, new UpdateDismissListener(this));
			break;

		case R.id.rl_abort_us:
			startActivity(new Intent(this, UsCompanyActivity.class));
			break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abort_activity);
		// initViews must run before showVersionInfo, which writes into versionMsg and
		// newVersionIcon looked up there.
		initViews();
		showVersionInfo();
	}
}
