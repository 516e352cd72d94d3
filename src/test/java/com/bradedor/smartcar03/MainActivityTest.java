/*
 * Checks MainActivity against Robolectric's Bluetooth shadows. Every case starts with one device
 * paired at ADDR. connected() stores that address first, so the resume inside setup opens a socket
 * to it. Presses go through Device.touch and are observed through Device.sent, which returns only
 * bytes written since its previous call, so assertions follow each press in order. Labels and
 * modes are written to savedata before the activity is built or resumed, because the cases expect
 * them to be read on create and on resume.
 */
package com.bradedor.smartcar03;

import static com.bradedor.smartcar03.Device.ADDR;
import static com.bradedor.smartcar03.Device.sent;
import static com.bradedor.smartcar03.Device.toast;
import static com.bradedor.smartcar03.Device.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The toast text these cases expect whenever a resume or a press finds no connected socket.
     */
    static final String NOT_CONNECTED = "Bluetooth Not Connect - Please Connect Bluetooth";

    Context context = RuntimeEnvironment.getApplication();
    savedata simpan = new savedata();

    @Before
    public void pairDevice() {
        Device.pair(ADDR);
    }

    /**
     * The token must be saved before setup, because setup runs onResume, which is when the cases
     * expect the connection to be made.
     */
    ActivityController<MainActivity> connected() {
        simpan.savetoken(context, ADDR);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    String label(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSavedLabelsOnCreateAndResume() {
        simpan.savebtn1(context, "Maju", "Push");
        simpan.savebtn4(context, "Lampu", "OnOff");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Maju", label(main.get(), R.id.textbtn1));
        assertEquals("Lampu", label(main.get(), R.id.textbtn4));

        simpan.savebtn2(context, "Mundur", "Push");
        // Pausing and resuming without recreating shows that labels are reread on resume, not only
        // in onCreate.
        main.pause().resume();
        assertEquals("Mundur", label(main.get(), R.id.textbtn2));
    }

    @Test
    public void connectsToStoredAddressOnResumeAndClosesOnPause() throws Exception {
        ActivityController<MainActivity> main = connected();
        BluetoothSocket socket = Device.socket(main.get());
        assertTrue(socket.isConnected());
        assertEquals(ADDR, socket.getRemoteDevice().getAddress());

        // A pause is expected to close the socket, so a paused screen holds no open connection.
        main.pause();
        assertFalse(socket.isConnected());
    }

    @Test
    public void withoutAdapterStoredAddressEndsTheScreenWithoutCrash() {
        // The shadow then reports no adapter at all. The case expects finish plus the fatal toast,
        // and the pause that follows must not throw.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<MainActivity> main = connected();
        assertTrue(main.get().isFinishing());
        assertEquals("Fatal Error - Bluetooth not support", toast());
        main.pause();
    }

    @Test
    public void failedConnectLeavesPressesToTheNotConnectedToast() throws Exception {
        simpan.savebtn1(context, "Maju", "Push");
        // With Bluetooth off, Robolectric falls back to its one shared socket; closed, its connect fails.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        adapter.getRemoteDevice(ADDR).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        MainActivity main = connected().get();
        // A press alone, with no release, is enough to raise the not-connected toast.
        touch(main.findViewById(R.id.button1), MotionEvent.ACTION_DOWN);
        assertEquals(NOT_CONNECTED, toast());
    }

    @Test
    public void withoutStoredAddressResumeAndPressOnlyToast() {
        simpan.savebtn1(context, "Maju", "Push");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NOT_CONNECTED, toast());

        // The reset makes the next assertion see the toast from the press, not the one left over
        // from resume.
        ShadowToast.reset();
        touch(main.findViewById(R.id.button1), MotionEvent.ACTION_DOWN);
        assertEquals(NOT_CONNECTED, toast());
    }

    @Test
    public void pressWithoutSavedModeToasts() throws Exception {
        MainActivity main = connected().get();
        touch(main.findViewById(R.id.button3), MotionEvent.ACTION_DOWN);
        // Button 3 has no saved mode, so the press only toasts and sent stays "".
        assertEquals("Fungsi Button Tidak ditemukan", toast());
        assertEquals("", sent(main));
    }

    @Test
    public void onOffAlternatesItsTwoCodesAndImage() throws Exception {
        simpan.savebtn2(context, "Lampu", "OnOff");
        MainActivity main = connected().get();
        ImageButton button = main.findViewById(R.id.button2);

        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // OnOff writes on press only. For button 2, down then up gives a single "3", and the image
        // switches to btn2. ParedbtTest shows button 1 starting at "1".
        assertEquals("3", sent(main));
        assertEquals(R.drawable.btn2, shadowOf(button.getDrawable()).getCreatedFromResId());

        touch(button, MotionEvent.ACTION_DOWN);
        // The next press writes the other code and switches back to btn1, so code and image
        // alternate with each press.
        assertEquals("4", sent(main));
        assertEquals(R.drawable.btn1, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pushModesSendOnPressAndPushSendsOnRelease() throws Exception {
        simpan.savebtn1(context, "Maju", "Push");
        simpan.savebtn3(context, "Klakson", "Push 3 sec");
        simpan.savebtn4(context, "Pintu", "Push 5 sec");
        MainActivity main = connected().get();

        touch(main.findViewById(R.id.button1), MotionEvent.ACTION_DOWN);
        // Plain Push writes on both edges. Button 1 gives "1A" on down and "1B" on release.
        assertEquals("1A", sent(main));
        touch(main.findViewById(R.id.button1), MotionEvent.ACTION_UP);
        assertEquals("1B", sent(main));

        touch(main.findViewById(R.id.button3), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.button3), MotionEvent.ACTION_UP);
        touch(main.findViewById(R.id.button4), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.button4), MotionEvent.ACTION_UP);
        // The two timed modes give "3C" and "4D" on their presses. Their releases add nothing
        // before this read, so one read returns both codes joined.
        assertEquals("3C4D", sent(main));
    }

    @Test
    public void bytesFromDeviceReachHandler() throws Exception {
        MainActivity main = connected().get();
        OutputStream device = shadowOf(Device.socket(main)).getInputStreamFeeder();
        device.write("OK".getBytes());
        device.flush();

        // Incoming bytes are read off the main thread. The loop sleeps 10 ms and idles the main
        // looper up to 500 times, about five seconds, until strIncom is set.
        for (int i = 0; i < 500 && main.strIncom == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("OK", main.strIncom);
    }

    @Test
    public void footerOpensPairedDevicesAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No address is saved here, so the footer buttons are shown to open their screens without
        // a connection.
        main.findViewById(R.id.footerbtn1).performClick();
        assertEquals(Paredbt.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.footerbtn2).performClick();
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClosesSocketClearsAddressAndOpensLogin() throws Exception {
        MainActivity main = connected().get();
        BluetoothSocket socket = Device.socket(main);
        // The socket is captured before the click so the closed check applies to the very socket
        // that was open.
        main.findViewById(R.id.footerbtn3).performClick();

        assertFalse(socket.isConnected());
        assertEquals("", simpan.calltoken(context));
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundButtonSetsOneOfSixBackgrounds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawable before = main.findViewById(R.id.utama).getBackground();
        main.findViewById(R.id.footerbtn4).performClick();

        Drawable after = main.findViewById(R.id.utama).getBackground();
        // assertNotSame only compares identity, so the list check then pins the new background to
        // one of bg1 to bg6.
        assertNotSame(before, after);
        assertTrue(Arrays.asList(R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
                R.drawable.bg6).contains(shadowOf(after).getCreatedFromResId()));
    }
}
