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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the about screen, its update check and the about-us screen. */
@RunWith(RobolectricTestRunner.class)
public class AbortActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PackageInfo installed() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
    }

    private AbortActivity launch(int recordedVersion) {
        AppConfig.version = recordedVersion;
        return Robolectric.buildActivity(AbortActivity.class).setup().get();
    }

    @Test
    public void aboutScreenVersionUpdateCheckAndUsScreen() throws Exception {
        AbortActivity about = launch(installed().versionCode);
        assertEquals("LED V" + installed().versionName,
                ((TextView) about.findViewById(R.id.tv_version_msg)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.iv_show_version_new).getVisibility());

        about.findViewById(R.id.rl_version_update).performClick();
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

        about = launch(installed().versionCode + 1);
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_show_version_new).getVisibility());
    }
}
