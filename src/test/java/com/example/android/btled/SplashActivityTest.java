/*
 * Launches SplashActivity with Bluetooth on and a chosen set of connected A2DP devices, then
 * checks what it records and where it goes next. The launch starts the shake service, stores the
 * installed versionCode in AppConfig.version, saves the connected lamp address in "data_msg" and
 * opens MainActivity at 3 s. An update listing file, named through a system property, makes the
 * splash record a newer version and, when the listed package file exists, start installing it. The
 * class-wide shadow hands over the A2DP proxy later, so every launch drains the main looper.
 */
package com.example.android.btled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.android.sharke.ServiceSharke;
import com.example.android.utils.AppConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

/** The launch screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashActivityTest.PostedProfileProxy.class)
public class SplashActivityTest {
    /** Hands the proxy over later on the main thread, as Android does (Robolectric: at once). */
    @Implements(BluetoothAdapter.class)
    public static class PostedProfileProxy extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener,
                int profile) {
            // Posting defers the listener callback until the looper is idled, so the splash gets
            // the proxy after its start-up code has run.
            new Handler(Looper.getMainLooper()).post(
                    () -> super.getProfileProxy(context, listener, profile));
            // Reports the request as accepted before the callback arrives.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /** Lists versionCode as the latest on the update server, with its package when apk is given. */
    static void listUpdate(TemporaryFolder temp, int versionCode, File apk) throws IOException {
        File listing = new File(temp.getRoot(), "update.properties");
        try (FileWriter out = new FileWriter(listing)) {
            // E.g. version 8 with an apk gives the lines 'versionCode=8' and 'apk=<path>'; without
            // an apk only the version line is written.
            out.write("versionCode=" + versionCode + (apk == null ? "" : "\napk=" + apk) + "\n");
        }
        // A JVM system property stays set across launches, so noUpdateListing clears it after each
        // test.
        System.setProperty(com.baidu.autoupdatesdk.c.LISTING, listing.getPath());
    }

    static void assertInstalls(File apk, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        // A view intent on the file Uri with the package-archive MIME type is the platform's
        // install request.
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @After
    public void noUpdateListing() {
        System.clearProperty(com.baidu.autoupdatesdk.c.LISTING);
    }

    /** Bluetooth on, with these A2DP devices connected; returns the launched splash. */
    private SplashActivity launch(String... connected) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A fresh proxy per launch, so devices from an earlier launch are not carried over.
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        for (String address : connected) {
            shadowOf(a2dp).addDevice(adapter.getRemoteDevice(address),
                    BluetoothProfile.STATE_CONNECTED);
        }
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the posted proxy callback and other start-up work before the splash is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private String connected() {
        return app.getSharedPreferences("data_msg", 0).getString("connected", null);
    }

    @Test
    public void launchRecordsDeviceChecksUpdateAndOpensMainAfter3s() throws Exception {
        // -1 is not a real versionCode, so the check below proves the launch wrote the value.
        AppConfig.version = -1;
        SplashActivity splash = launch("00:11:22:33:44:55");

        assertEquals(ServiceSharke.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                AppConfig.version);
        assertEquals("00:11:22:33:44:55", connected());

        // At 2.9 s nothing has been opened; 0.1 s more reaches 3 s, when MainActivity starts and
        // the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A newer listed version is recorded; once its package is downloaded, it is installed.
        int installed = AppConfig.version;
        File apk = temp.newFile("update.apk");
        // A newer listing whose package file does not exist: only the newer version is checked
        // after this launch.
        listUpdate(temp, installed + 1, new File(temp.getRoot(), "not-downloaded.apk"));
        launch();
        assertEquals(installed + 1, AppConfig.version);
        listUpdate(temp, installed + 1, apk);
        // Once the listed file exists, the first activity the launch starts is the install
        // request.
        assertInstalls(apk, shadowOf(launch()).getNextStartedActivity());
        assertEquals(installed + 1, AppConfig.version);
        // Listing the installed version again brings AppConfig.version back to it.
        listUpdate(temp, installed, apk);
        launch();
        assertEquals(installed, AppConfig.version);
    }

    @Test
    public void severalDevicesKeepOnlyTheLastConnectedOne() {
        SharedPreferences prefs = app.getSharedPreferences("data_msg", 0);
        for (String last : new String[] {"00:11:22:33:44:66", "00:11:22:33:44:77"}) {
            prefs.edit().putString("last_connected_address", last).commit();
            // Both addresses are connected; the saved last address is kept only when it is one of
            // them, so ...66 is kept and ...77 leaves an empty string.
            launch("00:11:22:33:44:55", "00:11:22:33:44:66");
            assertEquals(last.endsWith("66") ? last : "", connected());
        }
    }
}
