/*
 * Drives one full launch inside a test. A Host stands in for the app's services, the splash screen
 * runs on Robolectric's paused main looper, and the intent it starts is fed to a second activity
 * controller for the main screen. Robolectric only queues startService intents, so after each
 * screen is set up Host hands them to their services. The main screen's view tree is then walked
 * for its shown texts and drawn into an ARGB bitmap that is saved as a PNG.
 */
package com.example.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android.btled.MainActivity;
import com.example.android.btled.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, with Robolectric as the host: `mvn test -Dtest=AppStart`. Launches the splash
 * screen, lets its 3 s pass, follows its intent into the main screen, prints the visible texts
 * and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The Host is built before any screen so that every bindService made during setup gets a
        // service binder.
        Host host = new Host();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        host.deliverStartedServices();
        // The looper is paused, so delayed posts such as the splash screen's timer run only when
        // its clock is moved past them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen's own intent is passed on, so the main screen sees any extras the
        // splash screen put in it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        host.deliverStartedServices();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        printTexts(decor);
        // Ends any running drawable transitions, so the snapshot shows their final state rather
        // than a midway frame.
        decor.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false for a view under any hidden parent, so this return skips whole hidden
        // subtrees.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
