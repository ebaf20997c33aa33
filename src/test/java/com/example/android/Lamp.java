package com.example.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.example.android.service.BtDataService;
import com.example.android.utils.LedController;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/** The lamp's end of the data link: the bytes the app wrote on the RFCOMM socket. */
public final class Lamp {
    public static final String NAME = "Smart BT color light";

    private Lamp() {
    }

    /** A remote device as the adapter hands it out, with the given name. */
    public static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Adapter on; LedController white at full brightness, no backlight, effect or listener. */
    public static void resetController() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LedController.setListener(null);
        LedController.setColor(255, 255, 255);
        LedController.setBrightness(1f, false);
        LedController.setBacklit(0, false);
        LedController.setEffect(0);
    }

    /** Connects the service to a lamp and waits for the link. */
    public static void connect(BtDataService service) throws InterruptedException {
        service.connectDevice(device("00:11:22:33:44:55", NAME));
        awaitConnected(service);
    }

    /** Waits, bounded, for the service's connect thread to connect. */
    public static void awaitConnected(BtDataService service) throws InterruptedException {
        awaitState(service, BtDataService.STATE_CONNECTED);
    }

    /** Waits, bounded, for the service's connect thread to reach the state. */
    public static void awaitState(BtDataService service, int state) throws InterruptedException {
        for (int i = 0; i < 300 && service.getState() != state; i++) {
            Thread.sleep(10);
        }
        assertEquals(state, service.getState());
    }

    /** The bytes written on the link since the last call (Robolectric hands one socket out). */
    public static byte[] sent() throws IOException {
        InputStream sink = shadowOf(device("00:00:00:00:00:00", null)
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        assertEquals(bytes.length, sink.read(bytes));
        return bytes;
    }

    /** The 9-byte frame AA 06 33 effect backlit R G B checksum, whose bytes after AA sum to 0. */
    public static byte[] frame(int effect, int backlit, int r, int g, int b) {
        int sum = 0x06 + 0x33 + effect + backlit + r + g + b;
        return new byte[] {(byte) 0xAA, 0x06, 0x33, (byte) effect, (byte) backlit, (byte) r,
                (byte) g, (byte) b, (byte) -sum};
    }
}
