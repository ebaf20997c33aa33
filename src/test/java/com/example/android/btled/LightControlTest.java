/*
 * Drives the light tab inside MainActivity under Robolectric and checks the bytes the lamp
 * receives after effect buttons, colour-wheel touches, backlight buttons and a seek-bar drag. Both
 * tests save a lamp address under "connected" in the "data_msg" preferences before launch so the
 * app tries that lamp, then fetch the tab from the main screen's local activity manager.
 * Lamp.sent() is read after actions, so touches and effect clicks drain the main looper first. The
 * second test shadows BluetoothSocket so the connection fails, then checks the warnings shown
 * without a link and without Bluetooth.
 */
package com.example.android.btled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.android.ExitTrap;
import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.service.BtDataService;
import com.example.android.utils.LedController;
import com.example.android.view.ColorPickView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

/** The light tab inside the main screen, writing LedController's frames to the lamp. */
@RunWith(RobolectricTestRunner.class)
public class LightControlTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Kept so the first test can pause and resume the main screen after changing the controller
     * directly.
     */
    private ActivityController<MainActivity> main;

    /** A lamp out of reach: connect fails; records whether the socket was closed. */
    @Implements(BluetoothSocket.class)
    public static class OutOfReach extends ShadowBluetoothSocket {
        /**
         * Static so the test can read it without the shadow instance Robolectric creates; volatile
         * because the socket may be closed on another thread than the test's.
         */
        static volatile boolean closed;

        @Implementation
        protected void connect() throws IOException {
            // Every connect attempt fails, so the service has to fall back to STATE_NONE.
            throw new IOException("out of reach");
        }

        @Implementation
        protected void close() throws IOException {
            closed = true;
            super.close();
        }
    }

    @Before
    public void whiteLampAtFullBrightness() {
        // Resets the shared controller so each test starts from white at full brightness, the 255,
        // 255, 255 the effect frames below expect.
        Lamp.resetController();
    }

    private LightControl lightTab() {
        // setup() runs create through resume; idling lets posted start-up work, such as the
        // connect attempt, finish before the tab is fetched.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return (LightControl) main.get().getLocalActivityManager().getActivity("CONCTROL");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now and meta state is 0, so each call is a standalone event
        // at (x, y) in the view's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void eachControlWritesItsFrameToTheLamp() throws Exception {
        Lamp.device(ADDRESS, Lamp.NAME);
        RuntimeEnvironment.getApplication().getSharedPreferences("data_msg", 0).edit()
                .putString("connected", ADDRESS).commit();
        Host host = new Host();
        LightControl light = lightTab();
        // Waits for the link so the frames below are written to the registered lamp.
        Lamp.awaitConnected(host.service(BtDataService.class));

        int[] effects = {R.id.candle, R.id.flashing, R.id.breath, R.id.rainbow, R.id.noeffect};
        // Buttons are ordered so the first frame argument is 4 - i: candle 4, flashing 3, breath
        // 2, rainbow 1, noeffect 0, all in white.
        for (int i = 0; i < effects.length; i++) {
            light.findViewById(effects[i]).performClick();
            idle();
            assertArrayEquals(Lamp.frame(4 - i, 0, 255, 255, 255), Lamp.sent());
        }

        // The wheel is centred at (u+70, u+70) with u a third of the screen width.
        ColorPickView picker = light.findViewById(R.id.color_picker_view);
        int u = light.getResources().getDisplayMetrics().widthPixels / 3;
        // With a 320-pixel-wide screen u is 106 and c is 176, so the red touch lands at (256,
        // 176).
        int c = u + 70;
        // Right of the centre the wheel is red (255, 61, 60); the lamp takes blue, red, green.
        touch(picker, MotionEvent.ACTION_DOWN, c + 80, c);
        int b = 60, r = 255, g = 61;
        assertArrayEquals(Lamp.frame(0, 0, b, r, g), Lamp.sent());
        // The top of the brightness arc is half brightness.
        touch(picker, MotionEvent.ACTION_DOWN, c, c - u - 14);
        // Integer halving of 60, 255 and 61 gives 30, 127 and 30; the colour picked before is
        // kept.
        assertArrayEquals(Lamp.frame(0, 0, b / 2, r / 2, g / 2), Lamp.sent());
        // The bottom rim lies outside the colour circle: nothing is sent.
        touch(picker, MotionEvent.ACTION_DOWN, c, c + u);
        // sent() is read as what was written since its previous call, so an empty array means the
        // touch wrote nothing.
        assertEquals(0, Lamp.sent().length);
        // Made in code without attributes, a wheel has the same size and draws.
        ColorPickView plain = new ColorPickView(light);
        // Both specs are 0, i.e. UNSPECIFIED with size 0, so the view picks its own size.
        plain.measure(0, 0);
        assertEquals(picker.getMeasuredWidth(), plain.getMeasuredWidth());
        plain.draw(new Canvas(Bitmap.createBitmap(plain.getMeasuredWidth(),
                plain.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        light.findViewById(R.id.btn_backlit_add).performClick();
        // The second frame argument is the backlight level: add takes it from 0 to 1 and subtract
        // back to 0, with the halved colour unchanged.
        assertArrayEquals(Lamp.frame(0, 1, b / 2, r / 2, g / 2), Lamp.sent());
        light.findViewById(R.id.btn_backlit_subtract).performClick();
        assertArrayEquals(Lamp.frame(0, 0, b / 2, r / 2, g / 2), Lamp.sent());
        SeekBar bar = light.findViewById(R.id.progress_backlit_item);
        touch(bar, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2);
        // Dragging from the left edge to the full width moves the bar to its maximum, sent as
        // backlight 15.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2);
        assertArrayEquals(Lamp.frame(0, 15, b / 2, r / 2, g / 2), Lamp.sent());

        main.pause();
        // Changed while the screen is paused, so only the resume path can carry the new values
        // into the bar and wheel.
        LedController.setBrightness(0f, false);
        LedController.setBacklit(9, false);
        main.resume();
        idle();
        assertEquals(9, bar.getProgress());
        Field thumb = ColorPickView.class.getDeclaredField("rangePoint");
        thumb.setAccessible(true);
        // rangePoint is the private brightness thumb; at brightness 0 it sits u + 35 left of the
        // centre on its row, e.g. (35, 176) when u is 106.
        assertEquals(new Point(c - u - 35, c), thumb.get(picker));
    }

    @Test
    @Config(shadows = OutOfReach.class)
    public void withoutLinkOrBluetoothItWarnsAndAsksToEnable() throws Exception {
        // The saved lamp is out of reach: the failed connect closes the socket and goes back to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_msg", 0).edit()
                .putString("connected", ADDRESS).commit();
        // Fetched before the tab opens so awaitState can follow the connect attempt launch makes.
        BtDataService data = new Host().service(BtDataService.class);
        LightControl light = lightTab();
        Lamp.awaitState(data, BtDataService.STATE_NONE);
        assertTrue(OutOfReach.closed);
        light.findViewById(R.id.rainbow).performClick();
        idle();
        assertEquals(light.getString(R.string.not_data_connected),
                ShadowToast.getTextOfLatestToast());

        // With the adapter off the tab warns, asks to enable Bluetooth with request code 2, and a
        // cancelled answer to that request must end in an exit.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        light.findViewById(R.id.breath).performClick();
        idle();
        assertEquals(light.getString(R.string.bt_not_enabled_leaving),
                ShadowToast.getTextOfLatestToast());
        IntentForResult request = shadowOf(light).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(2, request.requestCode);
        assertTrue(ExitTrap.exits(() -> light.onActivityResult(2, Activity.RESULT_CANCELED, null)));
    }
}
