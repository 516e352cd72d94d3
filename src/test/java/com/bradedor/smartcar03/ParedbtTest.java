/*
 * Follows the device choice across activities. MainActivity opens Paredbt from its footer, and the
 * test builds Paredbt from that captured intent. After a row is tapped, the paused MainActivity is
 * resumed to see it connect to the picked address and send a button code. The second case leaves
 * the shadow adapter off with nothing paired, and expects the enable request and the empty-list
 * toast.
 */
package com.bradedor.smartcar03;

import static com.bradedor.smartcar03.Device.sent;
import static com.bradedor.smartcar03.Device.toast;
import static com.bradedor.smartcar03.Device.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParedbtTest {
    Context context = RuntimeEnvironment.getApplication();
    savedata simpan = new savedata();

    @Test
    public void pickedDeviceBecomesTheOneMainConnectsTo() throws Exception {
        Device.pair("00:11:22:33:44:01", "00:11:22:33:44:02");
        simpan.savebtn1(context, "Lampu", "OnOff");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.footerbtn1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pausing here follows the order the system uses when another screen opens over this one.
        main.pause();

        Paredbt paredbt = Robolectric.buildActivity(Paredbt.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = paredbt.findViewById(R.id.listdevice);
        assertEquals(2, list.getCount());
        String row = (String) list.getItemAtPosition(1);
        // The address is everything after the first newline. The text before it must be the name
        // that Device.pair gave, "Car " plus that address.
        String address = row.substring(row.indexOf('\n') + 1);
        assertEquals("Car " + address, row.substring(0, row.indexOf('\n')));
        shadowOf(list).performItemClick(1);
        assertEquals(address, simpan.calltoken(context));
        assertTrue(paredbt.isFinishing());

        // Resuming rereads the freshly saved token, so the socket now points at the picked
        // address.
        main.resume();
        assertEquals(address, Device.socket(main.get()).getRemoteDevice().getAddress());
        touch(main.get().findViewById(R.id.button1), MotionEvent.ACTION_DOWN);
        // Button 1 in OnOff mode writes "1" on its first press.
        assertEquals("1", sent(main.get()));
    }

    @Test
    public void bluetoothOffAsksToEnableAndNoPairedDeviceToasts() {
        Paredbt paredbt = Robolectric.buildActivity(Paredbt.class).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(paredbt).getNextStartedActivityForResult().intent.getAction());
        // Paredbt's toast for an empty bond list is expected even while the enable request is
        // still pending.
        assertTrue(toast().startsWith("No paired device"));
    }
}
