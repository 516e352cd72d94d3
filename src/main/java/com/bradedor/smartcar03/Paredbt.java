/*
 * Lets the user choose which paired Bluetooth device the app talks to. onCreate looks up the
 * default adapter: it finishes when there is none and asks the system to turn Bluetooth on when it
 * is off. onResume rebuilds two parallel lists from the bonded devices, addresses and display
 * rows. The row listener maps a tapped position back to its address through that shared index.
 * Saving the address and finishing hands control back to the screen that opened this one.
 */
package com.bradedor.smartcar03;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the phone's paired Bluetooth devices. Picking one stores its address as the token that
 * MainActivity.onResume connects to.
 */
public class Paredbt extends AppCompatActivity {

    ListView listdevice;

    private BluetoothAdapter btAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paredbt);

        listdevice = (ListView) findViewById(R.id.listdevice);

        // getDefaultAdapter returns null on hardware without Bluetooth, which is the case the
        // first branch handles.
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Toast.makeText(getBaseContext(), "Fatal Error - Bluetooth not support", Toast.LENGTH_LONG).show();
            finish();
        } else if (!btAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
    }

    /**
     * The list is read on every resume, so it fills in once the enable request returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Both lists are filled in one loop, so index i in each describes the same device. The
        // click listener relies on that pairing. alamat is final because the anonymous listener
        // captures it.
        final ArrayList<String> alamat = new ArrayList<String>();
        ArrayList<String> baris = new ArrayList<String>();
        for (BluetoothDevice device : btAdapter.getBondedDevices()) {
            alamat.add(device.getAddress());
            // Each row reads name, newline, address. Device.pair in the tests names a device "Car
            // " plus its address, so the row splits back at the first newline.
            baris.add(device.getName() + "\n" + device.getAddress());
        }
        // An empty list still gets an adapter below, so the ListView shows no rows instead of
        // keeping an older adapter.
        if (alamat.isEmpty()) {
            Toast.makeText(getBaseContext(), "No paired device - pair one in the phone's Bluetooth settings", Toast.LENGTH_LONG).show();
        }

        listdevice.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baris));
        // A fresh listener is set on every resume, so it always closes over the newest alamat
        // list.
        listdevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                savedata simpan = new savedata();
                // With two paired devices, tapping row 1 stores alamat.get(1), the second device's
                // address.
                simpan.savetoken(getApplicationContext(), alamat.get(position));
                finish();
            }
        });
    }
}
