/*
 * Update-check callback for SplashActivity. When result is present and result.d() is non-empty,
 * that string goes with the activity to com.baidu.autoupdatesdk.c.a. Otherwise AppConfig.version
 * is set from info.d(), or from AppConfig.getVersionCode when info is null.
 */
package com.example.android.btled;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.example.android.utils.AppConfig;

class UpdateCheckCallback implements com.baidu.autoupdatesdk.d {

    final SplashActivity activity;

    UpdateCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(AppUpdateInfo info, com.baidu.autoupdatesdk.b result) {
        if (result != null && !TextUtils.isEmpty(result.d())) {
            com.baidu.autoupdatesdk.c.a(activity, result.d());
        } else {
            if (info != null) {
                Log.i("com.example.android.btled.SplashActivity", "有新版本Version=" + info.d());

                // 记录最新版本号
                AppConfig.version = info.d();
            } else {
                // If getVersionCode throws, the exception is printed and AppConfig.version keeps
                // its previous value.
                try {
                    int version = AppConfig.getVersionCode(activity);
                    Log.i("com.example.android.btled.SplashActivity", "无新版本Version=" + version);
                    // 记录版本号
                    AppConfig.version = version;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
