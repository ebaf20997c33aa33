/*
 * Drives ServiceSharke's ShakeAction in the light modes and compares the frame that Lamp reports
 * with the expected frame. The mode goes into the "data_msg" preferences before each shake, and
 * the main looper is run afterwards so the broadcast reaches BtDataService.
 */
package com.example.android.sharke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.service.BtDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shake modes 0, 1 and 2 reach the lamp through the seed-data broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSharkeTest {

    /**
     * commit writes the mode synchronously, so onShake already sees it; idling the main looper
     * delivers the broadcast before Lamp.sent() is read.
     */
    private static byte[] shake(ShakeAction action, SharedPreferences prefs, int mode)
            throws Exception {
        prefs.edit().putInt("sharke_mode", mode).commit();
        action.onShake();
        shadowOf(Looper.getMainLooper()).idle();
        return Lamp.sent();
    }

    @Test
    public void lightModesSendTheirFramesToTheLamp() throws Exception {
        Lamp.resetController();
        Host host = new Host();
        Lamp.connect(host.service(BtDataService.class));
        ShakeAction action = new ShakeAction(host.service(ServiceSharke.class));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("data_msg", 0);

        // Mode 0 switches the lit lamp off, then on at full brightness and backlight.
        assertArrayEquals(Lamp.frame(0, 0, 0, 0, 0), shake(action, prefs, 0));
        // Order matters: the first mode-0 shake turned the lit lamp off, so this one turns it back
        // on.
        assertArrayEquals(Lamp.frame(0, 15, 255, 255, 255), shake(action, prefs, 0));
        // Mode 1 toggles the backlight.
        assertArrayEquals(Lamp.frame(0, 0, 255, 255, 255), shake(action, prefs, 1));
        // Mode 2 sends a random colour.
        byte[] random = shake(action, prefs, 2);
        assertEquals(9, random.length);
        // Bytes 5 to 7 carry the random colour; & 0xFF turns the signed bytes back into 0 to 255.
        // Rebuilding the frame from them checks that every other byte is fixed.
        assertArrayEquals(Lamp.frame(0, 0, random[5] & 0xFF, random[6] & 0xFF, random[7] & 0xFF),
                random);
    }
}
