package com.example.android.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** SDK 35 otherwise asks a null system context about sandbox activities when a tab starts. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
