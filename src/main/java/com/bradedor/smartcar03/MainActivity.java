/*
 * Turns four on-screen buttons into a Bluetooth remote: each press sends a short text code over an
 * RFCOMM socket to the device whose address savedata.calltoken returns, and bytes sent back are
 * passed to the UI thread and logged. onCreate binds views, labels and listeners once. Each
 * onResume reads the address, opens the socket and starts a ConnectedThread that reads in the
 * background while write runs on the caller's thread. Each onPause closes the socket, which ends
 * that reader. Each button's behaviour is looked up per touch from the 'fungsi' value savedata
 * returns, and the footer buttons open other screens, log out or swap the background.
 */
package com.bradedor.smartcar03;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.UUID;

/**
 * Connection state lives in btSocket and mConnectedThread, set in onResume and read by the touch
 * listeners at touch time, so a press always acts on whatever the latest resume left behind.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate on the UI thread, so messages the reader thread posts through it are
     * handled on that thread, where views may be touched.
     */
    Handler h;

    ImageButton btn1, btn2, btn3, btn4;
    ImageButton btset, sett, logout, backg;

    TextView txt1, txt2, txt3, txt4;
    /**
     * Per-button toggle state for the OnOff mode, true after the press that sent the on code. It
     * is not reset on resume or reconnect, so the first press after a reconnect sends whichever
     * code follows the last one sent.
     */
    Boolean event1 = false, event2 = false, event3 = false, event4 = false;

    /**
     * The what value that ConnectedThread puts on each read and that the handler switches on.
     */
    final int RECIEVE_MESSAGE = 1;

    private BluetoothAdapter btAdapter = null;
    /**
     * Replaced by every connect attempt in onResume; closed in onPause and by the logout button.
     */
    private BluetoothSocket btSocket = null;
    /**
     * Every received chunk is appended here, so it grows for the life of the activity.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Null until onResume connects; set back to null only when connect fails. The touch listeners
     * check it before sending anything.
     */
    private ConnectedThread mConnectedThread;

    private static final String TAG = "AutoCar";

    /**
     * Service UUID passed to both socket-creation calls; the remote device must offer a service
     * with this UUID for connect to succeed.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Static, so it is shared by all instances of this activity; reloaded on every onResume and
     * checked by the touch guards.
     */
    private static String address;

    String gambar1 = "button1.jpg";
    String gambar2 = "button2.jpg";
    String gambar3 = "button3.jpg";
    String gambar4 = "button4.jpg";
    String logo = "logo.jpg";
    String bg = "background.jpg";

    /**
     * Holds the chunk most recently decoded by the handler.
     */
    String strIncom;
    /**
     * Root layout whose background the backg button replaces.
     */
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_main);

        btn1 = (ImageButton) findViewById(R.id.button1);
        btn2 = (ImageButton) findViewById(R.id.button2);
        btn3 = (ImageButton) findViewById(R.id.button3);
        btn4 = (ImageButton) findViewById(R.id.button4);

        txt1 = (TextView) findViewById(R.id.textbtn1);
        txt2 = (TextView) findViewById(R.id.textbtn2);
        txt3 = (TextView) findViewById(R.id.textbtn3);
        txt4 = (TextView) findViewById(R.id.textbtn4);

        btset = (ImageButton) findViewById(R.id.footerbtn1);
        sett = (ImageButton) findViewById(R.id.footerbtn2);
        logout = (ImageButton) findViewById(R.id.footerbtn3);
        backg = (ImageButton) findViewById(R.id.footerbtn4);
        relativeLayout = (RelativeLayout) findViewById(R.id.utama);

        // All eight buttons start at 70% opacity and nothing here changes it later.
        btn1.setAlpha(0.7f);
        btn2.setAlpha(0.7f);
        btn3.setAlpha(0.7f);
        btn4.setAlpha(0.7f);
        btset.setAlpha(0.7f);
        sett.setAlpha(0.7f);
        logout.setAlpha(0.7f);
        backg.setAlpha(0.7f);

        savedata simpan = new savedata();

        // Labels come from the 'nama' entry savedata gives for each button; onResume loads them
        // again so values changed on another screen appear on return.
        txt1.setText(simpan.callbtn1(getApplicationContext(), "nama"));
        txt2.setText(simpan.callbtn2(getApplicationContext(), "nama"));
        txt3.setText(simpan.callbtn3(getApplicationContext(), "nama"));
        txt4.setText(simpan.callbtn4(getApplicationContext(), "nama"));

        // Every button starts with the released image btn1; the touch listeners switch to btn2
        // while a button is active.
        btn1.setImageResource(R.drawable.btn1);
        btn2.setImageResource(R.drawable.btn1);
        btn3.setImageResource(R.drawable.btn1);
        btn4.setImageResource(R.drawable.btn1);

        backg.setImageResource(R.drawable.back);
        logout.setImageResource(R.drawable.logout);
        btset.setImageResource(R.drawable.blue);
        sett.setImageResource(R.drawable.setting);

        h = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case RECIEVE_MESSAGE:
                        // msg.obj is the buffer copy the reader posted and arg1 is its byte count,
                        // so only the bytes actually read are decoded, using the platform default
                        // charset.
                        byte[] readBuf = (byte[]) msg.obj;
                        strIncom = new String(readBuf, 0, msg.arg1);
                        sb.append(strIncom);

                        Log.d("hasil", strIncom);

                        // received states are only logged, no action is taken
                        if (!strIncom.contains("1") && !strIncom.contains("2")
                                && !strIncom.contains("3") && strIncom.contains("4")) {
                        }
                        break;
                }
            }
        };


        // Null on hardware without Bluetooth; checkBTState reports that once onResume reaches a
        // connect attempt.
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        btset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Paredbt.class);
                startActivity(intent);
            }
        });

        sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Setting.class);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The socket is closed here only when a reader thread exists, that is after a
                // connect succeeded.
                if (mConnectedThread != null) {
                    try {
                        btSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // cleartoken runs before Login starts, and finish takes this screen off the back
                // stack so Back does not return to it.
                savedata buang = new savedata();
                buang.cleartoken(getApplicationContext());

                Intent intent = new Intent(MainActivity.this, Login.class);
                startActivity(intent);
                finish();
            }
        });

        backg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Six backgrounds; nextInt(6) gives 0 to 5, so every index is valid and the same
                // picture can come up twice in a row. The choice is not stored, so a new instance
                // starts with the layout's own background.
                int[] gridArray = new int[]{

                        R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
                        R.drawable.bg4, R.drawable.bg5, R.drawable.bg6
                };

                Random ran = new Random();
                int ran1 = ran.nextInt(gridArray.length);
                relativeLayout.setBackgroundResource(gridArray[ran1]);
            }
        });

        // The mode is read from savedata on every touch, so a change of function applies on the
        // next press. Codes: OnOff sends 1, then 2 on the next press; Push sends 1A on press and
        // 1B on release; Push 3 sec and Push 5 sec send 1C or 1D on press only. A value matching
        // none of these names sends nothing.
        btn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The toast appears when no address is stored or no connection thread exists,
                // as after a failed connect. Otherwise the branch below uses mConnectedThread.
                if (address == "" || mConnectedThread == null) {

                    Toast.makeText(getBaseContext(), "Bluetooth Not Connect - Please Connect Bluetooth", Toast.LENGTH_LONG).show();

                } else {

                    savedata simpan = new savedata();
                    String cekfungsi = simpan.callbtn1(getApplicationContext(), "fungsi");


                    if (cekfungsi != "") {

                        if (cekfungsi.equals("OnOff")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // Trace: event1 false, first press shows btn2, sends 1 and
                                    // sets true; second press shows btn1, sends 2 and sets false.
                                    if (event1 == false) {
                                        btn1.setImageResource(R.drawable.btn2);
                                        mConnectedThread.write("1");
                                        event1 = true;
                                    } else if (event1 == true) {
                                        btn1.setImageResource(R.drawable.btn1);
                                        mConnectedThread.write("2");
                                        event1 = false;
                                    }
                                    break;
                                // Release is ignored in this mode, so the state flips once per
                                // press, not once per release.
                                case MotionEvent.ACTION_UP:
                                    break;

                            }
                        } else if (cekfungsi.equals("Push")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn1.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("1A");
                                    break;

                                // Release sends the matching off code, so in Push mode the device
                                // gets a press and release pair for every touch.
                                case MotionEvent.ACTION_UP:
                                    btn1.setImageResource(R.drawable.btn1);
                                    mConnectedThread.write("1B");
                                    break;

                            }

                        } else if (cekfungsi.equals("Push 3 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn1.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("1C");
                                    break;

                                // No code is sent on release in this mode; only the image goes
                                // back to btn1.
                                case MotionEvent.ACTION_UP:
                                    btn1.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        } else if (cekfungsi.equals("Push 5 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn1.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("1D");
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn1.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        }


                    } else {
                        // Reached when the stored function for this button does not pass the check
                        // above; the press then sends nothing.
                        Toast.makeText(getApplicationContext(), "Fungsi Button Tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // runs as well.
                return false;
            }
        });

        // Same scheme as button 1 with this button's codes: OnOff sends 3 then 4, Push sends 2A
        // and 2B, and the timed modes send 2C or 2D on press.
        btn2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (address == "" || mConnectedThread == null) {

                    Toast.makeText(getBaseContext(), "Bluetooth Not Connect - Please Connect Bluetooth", Toast.LENGTH_LONG).show();

                } else {

                    savedata simpan = new savedata();
                    String cekfungsi = simpan.callbtn2(getApplicationContext(), "fungsi");


                    if (cekfungsi != "") {

                        if (cekfungsi.equals("OnOff")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // event2 is this button's own toggle, independent of the other
                                    // three.
                                    if (event2 == false) {
                                        btn2.setImageResource(R.drawable.btn2);
                                        mConnectedThread.write("3");
                                        event2 = true;
                                    } else if (event2 == true) {
                                        btn2.setImageResource(R.drawable.btn1);
                                        mConnectedThread.write("4");
                                        event2 = false;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    break;

                            }
                        } else if (cekfungsi.equals("Push")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn2.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("2A");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn2.setImageResource(R.drawable.btn1);
                                    mConnectedThread.write("2B");
                                    break;

                            }

                        } else if (cekfungsi.equals("Push 3 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn2.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("2C");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn2.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        } else if (cekfungsi.equals("Push 5 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn2.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("2D");
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn2.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Fungsi Button Tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                }

                // Unconsumed, as with button 1.
                return false;
            }
        });

        // Same scheme as button 1 with this button's codes: OnOff sends 5 then 6, Push sends 3A
        // and 3B, and the timed modes send 3C or 3D on press.
        btn3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (address == "" || mConnectedThread == null) {

                    Toast.makeText(getBaseContext(), "Bluetooth Not Connect - Please Connect Bluetooth", Toast.LENGTH_LONG).show();

                } else {

                    savedata simpan = new savedata();
                    String cekfungsi = simpan.callbtn3(getApplicationContext(), "fungsi");


                    if (cekfungsi != "") {

                        if (cekfungsi.equals("OnOff")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // event3 flips once per press, as with button 1.
                                    if (event3 == false) {
                                        btn3.setImageResource(R.drawable.btn2);
                                        mConnectedThread.write("5");
                                        event3 = true;
                                    } else if (event3 == true) {
                                        btn3.setImageResource(R.drawable.btn1);
                                        mConnectedThread.write("6");
                                        event3 = false;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    break;

                            }
                        } else if (cekfungsi.equals("Push")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn3.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("3A");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn3.setImageResource(R.drawable.btn1);
                                    mConnectedThread.write("3B");
                                    break;

                            }

                        } else if (cekfungsi.equals("Push 3 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn3.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("3C");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn3.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        } else if (cekfungsi.equals("Push 5 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn3.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("3D");
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn3.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Fungsi Button Tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                }

                return false;
            }
        });

        // Same scheme as button 1 with this button's codes: OnOff sends 7 then 8, Push sends 4A
        // and 4B, and the timed modes send 4C or 4D on press.
        btn4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (address == "" || mConnectedThread == null) {

                    Toast.makeText(getBaseContext(), "Bluetooth Not Connect - Please Connect Bluetooth", Toast.LENGTH_LONG).show();

                } else {

                    savedata simpan = new savedata();
                    String cekfungsi = simpan.callbtn4(getApplicationContext(), "fungsi");


                    if (cekfungsi != "") {

                        if (cekfungsi.equals("OnOff")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // event4 flips once per press, as with button 1.
                                    if (event4 == false) {
                                        btn4.setImageResource(R.drawable.btn2);
                                        mConnectedThread.write("7");
                                        event4 = true;
                                    } else if (event4 == true) {
                                        btn4.setImageResource(R.drawable.btn1);
                                        mConnectedThread.write("8");
                                        event4 = false;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    break;

                            }
                        } else if (cekfungsi.equals("Push")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn4.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("4A");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn4.setImageResource(R.drawable.btn1);
                                    mConnectedThread.write("4B");
                                    break;

                            }

                        } else if (cekfungsi.equals("Push 3 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn4.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("4C");
                                    break;

                                case MotionEvent.ACTION_UP:
                                    btn4.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        } else if (cekfungsi.equals("Push 5 sec")) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    btn4.setImageResource(R.drawable.btn2);
                                    mConnectedThread.write("4D");
                                    break;
                                case MotionEvent.ACTION_UP:
                                    btn4.setImageResource(R.drawable.btn1);
                                    break;

                            }
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Fungsi Button Tidak ditemukan", Toast.LENGTH_SHORT).show();
                    }
                }

                // Unconsumed, as with the other buttons.
                return false;
            }
        });

    }

    /**
     * On API level 10 and above it looks up the insecure RFCOMM method by reflection and calls it.
     * If the lookup or the call throws, the error is logged and it falls through to the secure
     * createRfcommSocketToServiceRecord, which older levels use directly. Both forms use MY_UUID.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class});
                // invoke wraps any exception thrown by the method, and the catch takes every
                // Exception, so a failure here always falls back rather than escaping.
                return (BluetoothSocket) m.invoke(device, MY_UUID);
            } catch (Exception e) {
                Log.e(TAG, "Could not create Insecure RFComm Connection", e);
            }
        }
        return device.createRfcommSocketToServiceRecord(MY_UUID);
    }

    @Override
    public void onResume() {
        super.onResume();

        savedata simpan = new savedata();
        // Read on every resume, so an address stored while another screen was open is used on
        // return.
        address = simpan.calltoken(this);

        txt1.setText(simpan.callbtn1(getApplicationContext(), "nama"));
        txt2.setText(simpan.callbtn2(getApplicationContext(), "nama"));
        txt3.setText(simpan.callbtn3(getApplicationContext(), "nama"));
        txt4.setText(simpan.callbtn4(getApplicationContext(), "nama"));

        // Connecting is skipped only when the address is empty and no reader exists; otherwise a
        // new attempt is made, even if a reader from an earlier resume is still set.
        if (address == "" && mConnectedThread == null) {

            Toast.makeText(getBaseContext(), "Bluetooth Not Connect - Please Connect Bluetooth", Toast.LENGTH_LONG).show();

        } else {

            Log.d(TAG, "...onResume - try connect...");

            // When Bluetooth is off, checkBTState starts the enable request and returns at once,
            // so the connect below runs without waiting for the answer.
            checkBTState();
            // Without an adapter checkBTState has already ended the activity.
            if (btAdapter == null) {
                return;
            }

            // Builds a device object from the stored address; the link itself is made by connect
            // below.
            BluetoothDevice device = btAdapter.getRemoteDevice(address);


            try {
                btSocket = createBluetoothSocket(device);
            } catch (IOException e) {
                // errorExit only requests finish, so the return keeps the rest of onResume from
                // running with the earlier socket.
                errorExit("Fatal Error", "In onResume() and socket create failed: " + e.getMessage() + ".");
                return;
            }

            // Discovery is stopped first because an active scan slows connect.
            btAdapter.cancelDiscovery();

            Log.d(TAG, "...Connecting...");
            try {
                // connect blocks the UI thread until it succeeds or fails.
                btSocket.connect();
                Log.d(TAG, "....Connection ok...");
            } catch (IOException e) {
                // When connect fails, the socket is closed and no reader thread is started, so
                // presses show the not-connected toast until a later resume connects. A failure to
                // close that socket ends the activity through errorExit.
                try {
                    btSocket.close();
                } catch (IOException e2) {
                    errorExit("Fatal Error", "In onResume() and unable to close socket during connection failure" + e2.getMessage() + ".");
                }
                mConnectedThread = null;
                return;
            }

            Log.d(TAG, "...Create Socket...");

            // A new reader thread is started on each resume that connects. The previous one stops
            // once onPause has closed its socket.
            mConnectedThread = new ConnectedThread(btSocket);
            // start runs run on a new thread; its streams were taken in the constructor from this
            // btSocket.
            mConnectedThread.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // This condition is the negation of onResume's guard, so the socket is closed on every
        // pause that followed a connection attempt that created one.
        if ((address != "" || mConnectedThread != null) && btSocket != null) {
            Log.d(TAG, "...In onPause()...");

            try {
                // Closing the socket makes the reader's blocked read throw, which ends its loop.
                btSocket.close();
            } catch (IOException e2) {
                errorExit("Fatal Error", "In onPause() and failed to close socket." + e2.getMessage() + ".");
            }
        }
    }

    /**
     * Three outcomes: no adapter ends the activity through errorExit, an enabled adapter is only
     * logged, and a disabled one starts the system enable request with request code 1.
     */
    private void checkBTState() {

        if (btAdapter == null) {
            errorExit("Fatal Error", "Bluetooth not support");
        } else {
            if (btAdapter.isEnabled()) {
                Log.d(TAG, "...Bluetooth ON...");
            } else {

                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    /**
     * Shows title and message joined by " - " as a long toast, then requests finish; finish takes
     * effect only after the caller returns, so callers return on their own.
     */
    private void errorExit(String title, String message) {
        Toast.makeText(getBaseContext(), title + " - " + message, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Holds the two streams of one socket: run reads on its own thread and posts each chunk to h,
     * while write is called from the UI thread. It never closes the socket; onPause and logout do
     * that.
     */
    private class ConnectedThread extends Thread {
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            // Temporaries let the final fields be assigned exactly once after the try; if getting
            // a stream throws, the error is dropped and that field stays null.
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            // One 256-byte buffer is reused for every read; the clone posted with each message
            // gives the handler its own copy, since the next read may overwrite this buffer before
            // the handler runs.
            byte[] buffer = new byte[256];
            int bytes;

            while (true) {
                try {
                    // read blocks until bytes arrive and returns at most 256, so one reply may
                    // come as several chunks, for example 1234 as 12 then 34. arg1 carries the
                    // count and arg2 is unused.
                    bytes = mmInStream.read(buffer);
                    h.obtainMessage(RECIEVE_MESSAGE, bytes, -1, buffer.clone())
                            .sendToTarget();
                } catch (IOException e) {
                    // An IOException, as when the socket is closed, ends the loop and with it the
                    // thread.
                    break;
                }
            }
        }

        public void write(String message) {
            Log.d(TAG, "...Data to send: " + message + "...");
            // getBytes uses the platform default charset; for codes such as 1A that yields one
            // byte per character, two bytes in all.
            byte[] msgBuffer = message.getBytes();
            try {
                // Runs on the calling thread, which for the touch listeners is the UI thread.
                mmOutStream.write(msgBuffer);
            } catch (IOException e) {
                // A failed write, for instance on a socket already closed by onPause, is only
                // logged; the caller gets no signal and the button image has already changed.
                Log.d(TAG, "...Error data send: " + e.getMessage() + "...");
            }
        }
    }
}
