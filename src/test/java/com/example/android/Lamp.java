package com.example.android;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.example.android.service.BtDataService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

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
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        return device;
    }

    /** Waits, bounded, for the service's connect thread to reach state 3. */
    public static void awaitConnected(BtDataService service) throws InterruptedException {
        for (int i = 0; i < 300 && service.getState() != 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(3, service.getState());
    }

    /** The bytes written on the link since the last call (Robolectric hands one socket out). */
    public static byte[] sent() throws IOException {
        InputStream sink = ((ShadowBluetoothSocket) Shadow.extract(device("00:00:00:00:00:00", null)
                .createRfcommSocketToServiceRecord(UUID.randomUUID()))).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    /** The 9-byte frame AA 06 33 effect backlit R G B checksum, whose bytes after AA sum to 0. */
    public static byte[] frame(int effect, int backlit, int r, int g, int b) {
        int sum = 0x06 + 0x33 + effect + backlit + r + g + b;
        return new byte[] {(byte) 0xAA, 0x06, 0x33, (byte) effect, (byte) backlit, (byte) r,
                (byte) g, (byte) b, (byte) -sum};
    }
}
