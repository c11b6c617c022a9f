/*
 * Stand-in for the deer feeder's Bluetooth serial (SPP) module, a device that can't be had here.
 * It pairs the module with the phone's default adapter through Robolectric's shadow, and once the
 * app has connected it is the module's end of the app's RFCOMM link, the socket that
 * MyGFCApplication holds: it reads what the app has sent and sends bytes to the app. It answers
 * nothing by itself; the caller decides what the module says.
 */
package com.dev.lobo.deerfeeder_1_06122016.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.dev.lobo.deerfeeder_1_06122016.MyGFCApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class FeederModule {

    private static final String ADDRESS= "20:16:04:06:43:36";

    /** Bonds the module with the phone's default adapter. */
    public static void pair(){
        BluetoothAdapter adapter= BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(ADDRESS)));
    }

    /** What the app has sent since the last call, as text. */
    public static String received() throws IOException {
        InputStream fromApp= link().getOutputStreamSink();
        return new String(fromApp.readNBytes(fromApp.available()), StandardCharsets.UTF_8);
    }

    /** Sends bytes to the app. */
    public static void send(byte[] bytes) throws IOException {
        OutputStream toApp= link().getInputStreamFeeder();
        toApp.write(bytes);
        toApp.flush();
    }

    private static ShadowBluetoothSocket link(){
        return shadowOf(((MyGFCApplication) RuntimeEnvironment.getApplication()).getSocket());
    }
}
