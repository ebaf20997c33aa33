/*
 * Checks the about screen in two passes around the static AppConfig.version. In the first pass it
 * equals the installed versionCode: the new-version icon stays hidden, and an update click shows
 * and closes the loading dialog with a toast. The same pass follows the about-us row into its
 * screen and checks that both back buttons finish their activities. In the second pass a newer
 * version is listed and a splash launch is run, after which the icon shows; once a package file is
 * listed as well, the update click starts an install intent for it.
 */
package com.example.android.btled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.example.android.utils.AppConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The about screen, its update check and the about-us screen. */
@RunWith(RobolectricTestRunner.class)
public class AbortActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs after every test, so a value set for that system property during one test cannot carry
     * into the next.
     */
    @After
    public void noUpdateListing() {
        System.clearProperty(com.baidu.autoupdatesdk.c.LISTING);
    }

    private PackageInfo installed() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    @Test
    public void aboutScreenVersionUpdateCheckAndUsScreen() throws Exception {
        // Set before the screen is built, so the screen finds no version newer than the one
        // installed.
        AppConfig.version = installed().versionCode;
        AbortActivity about = Robolectric.buildActivity(AbortActivity.class).setup().get();
        assertEquals("LED V" + installed().versionName,
                ((TextView) about.findViewById(R.id.tv_version_msg)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.iv_show_version_new).getVisibility());

        about.findViewById(R.id.rl_version_update).performClick();
        // The last dialog shown is the screen's loadingDialog, and it is already closed when
        // performClick returns, so the check ran to its end inside the click.
        assertSame(about.loadingDialog, ShadowDialog.getLatestDialog());
        assertFalse(about.loadingDialog.isShowing());
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.rl_abort_us).performClick();
        Intent us = shadowOf(about).getNextStartedActivity();
        assertEquals(UsCompanyActivity.class.getName(), us.getComponent().getClassName());
        Activity company = Robolectric.buildActivity(UsCompanyActivity.class, us).setup().get();
        company.findViewById(R.id.btn_us_company_back).performClick();
        assertTrue(company.isFinishing());

        about.findViewById(R.id.btn_abort_top_back).performClick();
        assertTrue(about.isFinishing());

        // A newer listed version: recorded at launch, it shows the new-version icon; once its
        // package is downloaded, the update check installs it.
        SplashActivityTest.listUpdate(temp, installed().versionCode + 1, null);
        // Nothing else sets the version between these lines, so the icon shown below depends on
        // this splash launch recording the newer listed version.
        Robolectric.buildActivity(SplashActivity.class).setup();
        about = Robolectric.buildActivity(AbortActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_show_version_new).getVisibility());
        File apk = temp.newFile("update.apk");
        // The same newer version is listed again, now with a file, so the next update click has a
        // package to install.
        SplashActivityTest.listUpdate(temp, installed().versionCode + 1, apk);
        about.findViewById(R.id.rl_version_update).performClick();
        SplashActivityTest.assertInstalls(apk, shadowOf(about).getNextStartedActivity());
        assertFalse(about.loadingDialog.isShowing());
    }
}
