/*
 * Lets the activity tests stand up Bluetooth and watch MainActivity's traffic through Robolectric
 * shadows. pair enables the shadowed default adapter with named bonded devices. Once MainActivity
 * holds a socket, the reflection and sink readers report what it wrote. touch and toast drive
 * presses and read the resulting messages. The socket readers only work after a connection exists,
 * so callers store the address and build the activity first.
 */
package com.bradedor.smartcar03;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/** Robolectric's Bluetooth shadows as the phone's radio and the paired device, for the tests. */
class Device {
    static final String ADDR = "00:11:22:33:44:55";

    /** Turns Bluetooth on with these devices paired. */
    static void pair(String... addresses) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // LinkedHashSet keeps the addresses in the order they were passed when handed to the
        // shadow.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        for (String address : addresses) {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            shadowOf(device).setName("Car " + address);
            bonded.add(device);
        }
        shadowOf(adapter).setBondedDevices(bonded);
    }

    static BluetoothSocket socket(MainActivity main) throws Exception {
        // btSocket is private, so it is read by reflection. Renaming that field in MainActivity
        // breaks every caller of this helper.
        Field field = MainActivity.class.getDeclaredField("btSocket");
        field.setAccessible(true);
        return (BluetoothSocket) field.get(main);
    }

    /** What the app has written to the socket since the last call. */
    static String sent(MainActivity main) throws Exception {
        InputStream sink = shadowOf(socket(main)).getOutputStreamSink();
        // The sink is drained up to what is available now. After "1A" has been read, a later call
        // returns only "1B", which lets tests check each press in turn.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    static void touch(View view, int action) {
        // Down time and event time are 0, and the point (10, 10) lies inside any laid-out button,
        // with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    static String toast() {
        // Idling the main looper first runs work already posted to the main thread, so a toast
        // raised by that work is the one returned.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
