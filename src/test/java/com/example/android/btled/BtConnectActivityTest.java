/*
 * Walks the device screen through one session on Robolectric's Bluetooth shadows. The scan button
 * opens a progress screen and starts discovery. ACTION_FOUND broadcasts fill the list, the
 * repeated lamp being shown once, and twelve seconds of looper time end the scan. Taps then reject
 * a device with another name, bond the lamp and ask A2DP to connect it. Connection-state
 * broadcasts drive the row's state text, the data service's link and the saved-device store, and a
 * confirmed long press removes the bond. The static helpers are package-level so that
 * EditDeviceActivityTest reuses them.
 */
package com.example.android.btled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.alarm.BtDeviceItem;
import com.example.android.service.BtDataService;
import com.example.android.utils.DeviceDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothA2dp;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The device screen scans, pairs, connects A2DP, saves the lamp and links the data service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BtConnectActivityTest.RecordingA2dp.class)
public class BtConnectActivityTest {
    private static final String LAMP = "00:11:22:33:44:01";

    /** The A2DP profile, recording whom the screen asked it to connect. */
    @Implements(BluetoothA2dp.class)
    public static class RecordingA2dp extends ShadowBluetoothA2dp {
        /**
         * Static so the test can read it after the screen calls connect; nothing here resets it,
         * so each test must clear it first.
         */
        static final List<BluetoothDevice> asked = new ArrayList<>();

        @Implementation
        protected boolean connect(BluetoothDevice device) {
            // Records the request and reports success without sending any state change; the test
            // sends the state broadcasts itself.
            asked.add(device);
            return true;
        }
    }

    /** Bluetooth on, with the A2DP proxy Android would hand to getProfileProxy. */
    static BluetoothAdapter bluetoothWithA2dp() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Built through reflection because BluetoothA2dp has no public constructor; the adapter
        // shadow hands this object to profile-proxy requests for A2DP.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, ReflectionHelpers.callConstructor(
                BluetoothA2dp.class, ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(BluetoothAdapter.class, adapter)));
        return adapter;
    }

    static void idle() {
        // Runs every task already due on the paused main looper, such as delivered broadcasts and
        // list updates, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row as the list shows it: laid out only when its adapter told it of a change. */
    static View row(ListView list, int position) {
        // Idling first lets the ListView lay out after its adapter reported a change; without it
        // getChildAt can return an old row or null.
        idle();
        return list.getChildAt(position);
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The position is passed both as the position and as the id, and idling afterwards runs
        // whatever the click handler posted.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    private static void send(String action, BluetoothDevice device, int state) {
        // Every broadcast carries the device and a state extra; the ACTION_FOUND calls pass 0 for
        // the state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothA2dp.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void scanPairConnectSaveAndUnpair() throws Exception {
        BluetoothAdapter adapter = bluetoothWithA2dp();
        // Cleared because the list is static and outlives a single test in the same JVM.
        RecordingA2dp.asked.clear();
        // Created before the screen, so the data service the screen binds is the same instance
        // checked after the connection broadcast.
        Host host = new Host();
        BtConnectActivity screen = Robolectric.buildActivity(BtConnectActivity.class).setup().get();
        idle();
        ListView list = screen.findViewById(R.id.lv_bluetooth_list);

        screen.findViewById(R.id.findbt).performClick();
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        Activity progressScreen = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();
        // Discovery has already started by the time the progress screen is set up.
        assertTrue(adapter.isDiscovering());
        BluetoothDevice lamp = Lamp.device(LAMP, Lamp.NAME);
        BluetoothDevice other = Lamp.device("00:11:22:33:44:02", "Other speaker");
        send(BluetoothDevice.ACTION_FOUND, lamp, 0);
        // The lamp is reported twice, yet a single row is expected: the list keeps one entry per
        // device.
        send(BluetoothDevice.ACTION_FOUND, lamp, 0);
        assertEquals(Lamp.NAME, text(list, 0, R.id.tv_device_item_name));
        assertEquals(1, list.getChildCount());
        send(BluetoothDevice.ACTION_FOUND, other, 0);
        assertEquals("Other speaker", text(list, 1, R.id.tv_device_item_name));
        // A listed device passes through serialization, as in an intent extra, with its device.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the screen's devices field directly; the copy read back must still hold a device
        // with the lamp's address.
        new ObjectOutputStream(bytes).writeObject(screen.devices.get(0));
        BtDeviceItem copy = (BtDeviceItem) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(LAMP, copy.getDevice().getAddress());
        // Twelve seconds of looper time passes any scan timeout the screen posted, after which
        // discovery has stopped and the progress screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertFalse(adapter.isDiscovering());
        assertTrue(progressScreen.isFinishing());

        tap(list, 1);
        // Tapping the second row, the device not named Lamp.NAME, only raises a toast.
        assertEquals("请选择正版蓝牙音响连接", ShadowToast.getTextOfLatestToast());
        // Makes createBond succeed, so the next tap on the unbonded lamp bonds it and the tap
        // after that, on the now bonded lamp, asks A2DP to connect it.
        shadowOf(lamp).setCreatedBond(true);
        tap(list, 0);
        assertEquals(BluetoothDevice.BOND_BONDED, lamp.getBondState());
        tap(list, 0);
        assertEquals(List.of(lamp), RecordingA2dp.asked);

        // The first connected broadcast updates the row's state text and starts the data service's
        // link, whose connect thread the test then waits on.
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, lamp, BluetoothProfile.STATE_CONNECTED);
        assertEquals("已连接", text(list, 0, R.id.tv_device_item_state));
        Lamp.awaitConnected(host.service(BtDataService.class));
        // Sent again once the data link is up; after it the store must hold exactly one row, with
        // the lamp's address and name.
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, lamp, BluetoothProfile.STATE_CONNECTED);
        List<HashMap<String, String>> saved = new DeviceDbHelper(screen).listDevices(adapter);
        assertEquals(1, saved.size());
        assertEquals(LAMP, saved.get(0).get("address"));
        assertEquals(Lamp.NAME, saved.get(0).get("name"));
        send(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, lamp, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals("未连接", text(list, 0, R.id.tv_device_item_state));

        // The long-press listener is called directly; its confirm dialog's positive button takes
        // effect only after the looper idles.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idle();
        assertEquals(BluetoothDevice.BOND_NONE, lamp.getBondState());
    }
}
