/*
 * Launches DialogActivity with intent extras and checks that it shows them. With "isPlaying" set,
 * OK also starts MusicDetailActivity; empty extras leave the layout's own text and OK only
 * finishes. SleepAstActivity is also checked to set up without finishing.
 */
package com.example.android.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.android.btled.R;
import com.example.android.btled.SleepAstActivity;
import com.example.android.music.MusicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dialog screen and the sleep-assistant screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * setClass works on the given intent itself, so the extras the caller put on it travel to
     * DialogActivity.
     */
    private Activity launch(Intent extras) {
        return Robolectric.buildActivity(DialogActivity.class,
                extras.setClass(app, DialogActivity.class)).setup().get();
    }

    @Test
    public void showsExtrasAndOkOpensMusicDetailWhenPlaying() {
        // "isPlaying" is what makes OK open the music detail screen as well as closing the dialog.
        Activity dialog = launch(new Intent().putExtra("title", "Timer")
                .putExtra("message", "Lights on").putExtra("isPlaying", true));
        assertEquals("Timer", text(dialog.findViewById(R.id.tv_dialog_activity_title)));
        assertEquals("Lights on", text(dialog.findViewById(R.id.tv_dialog_activity_message)));

        dialog.findViewById(R.id.btn_ok_finish).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(MusicDetailActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyExtrasKeepTheLayoutTextAndOkOnlyCloses() {
        // Inflated on its own to read the layout's default texts, so the test doesn't hard-code
        // them.
        View layout = LayoutInflater.from(app).inflate(R.layout.dialog_activity, null);
        // An empty title and no message or "isPlaying": both texts must stay as the layout has
        // them.
        Activity dialog = launch(new Intent().putExtra("title", ""));
        assertEquals(text(layout.findViewById(R.id.tv_dialog_activity_title)),
                text(dialog.findViewById(R.id.tv_dialog_activity_title)));
        assertEquals(text(layout.findViewById(R.id.tv_dialog_activity_message)),
                text(dialog.findViewById(R.id.tv_dialog_activity_message)));
        dialog.findViewById(R.id.btn_ok_finish).performClick();
        assertTrue(dialog.isFinishing());
        // Without "isPlaying", closing starts no activity.
        assertNull(shadowOf(dialog).getNextStartedActivity());

        Activity sleep = Robolectric.buildActivity(SleepAstActivity.class).setup().get();
        // The sleep-assistant screen sets up without finishing itself.
        assertFalse(sleep.isFinishing());
    }
}
