/*
 * Implements the SDK's a() callback by showing a no-update toast and dismissing
 * activity.loadingDialog.
 */
package com.example.android.btled;

import android.widget.Toast;

class UpdateDismissListener implements com.baidu.autoupdatesdk.i {

	final AbortActivity activity;

	UpdateDismissListener(AbortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		Toast.makeText(activity, "暂无更新", Toast.LENGTH_SHORT).show();
		activity.loadingDialog.dismiss();
	}
}
