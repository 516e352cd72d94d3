/*
 * Exercises the Setting screen. One case restores a saved label and mode into the matching field
 * and spinner. Another saves a button's pair and sees MainActivity show it on resume. The rest
 * cover img5's background preview and its image picker. open() idles the main looper after setup,
 * because the cases read views only after posted work has run. Files are written under external
 * storage's automax folder and the app cache.
 */
package com.bradedor.smartcar03;

import static com.bradedor.smartcar03.Device.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    Context context = RuntimeEnvironment.getApplication();
    savedata simpan = new savedata();

    Setting open() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Idling runs work the activity posted to the main thread, so spinner selections and image
        // drawables are settled before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    @Test
    public void restoresLabelsAndModesFromTheFourModes() {
        simpan.savebtn2(context, "Klakson", "Push 3 sec");
        Setting setting = open();
        Spinner spinner = setting.findViewById(R.id.spbtn2);

        assertEquals("Klakson", ((EditText) setting.findViewById(R.id.namabtn2)).getText().toString());
        assertEquals("Push 3 sec", spinner.getSelectedItem());
        String[] modes = new String[spinner.getCount()];
        for (int i = 0; i < modes.length; i++) {
            modes[i] = (String) spinner.getItemAtPosition(i);
        }
        // The spinner lists all four modes in this order. Position 1 is "Push", which the save
        // case selects by index.
        assertEquals("[OnOff, Push, Push 3 sec, Push 5 sec]", Arrays.toString(modes));
    }

    @Test
    public void saveStoresLabelAndModeAndMainShowsItOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.footerbtn2).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause();

        Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
        ((EditText) setting.findViewById(R.id.namabtn1)).setText("Maju");
        ((Spinner) setting.findViewById(R.id.spbtn1)).setSelection(1);
        // Idle before clicking save, so work posted by setText and setSelection has run.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.btnsave1).performClick();

        assertEquals("Berhasil Disimpan", toast());
        // Save is expected to store both parts of button 1. The mode is checked in savedata, and
        // the label on MainActivity after it resumes.
        assertEquals("Push", simpan.callbtn1(context, "fungsi"));
        main.resume();
        assertEquals("Maju", ((TextView) main.get().findViewById(R.id.textbtn1)).getText().toString());
    }

    @Test
    public void backgroundPreviewFromStorageElseBg1() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "automax");
        ImageView img5 = open().findViewById(R.id.img5);
        // With no background.jpg yet, the preview falls back to bg1, and opening Setting is
        // expected to create the automax folder.
        assertEquals(R.drawable.bg1, shadowOf(img5.getDrawable()).getCreatedFromResId());
        assertTrue(dir.isDirectory());

        try (FileOutputStream out = new FileOutputStream(new File(dir, "background.jpg"))) {
            // A 4 by 4 JPEG is enough, since the assertion only needs the preview to come from
            // somewhere other than bg1.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        img5 = open().findViewById(R.id.img5);
        assertNotEquals(R.drawable.bg1, shadowOf(img5.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void img5PicksAnImageOrToastsWhenBackedOut() throws Exception {
        Setting setting = open();
        ImageView img5 = setting.findViewById(R.id.img5);
        img5.performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        // The click is expected to wrap an image GET_CONTENT request in a chooser, so the inner
        // request is read from EXTRA_INTENT.
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 3 by 5 bitmap, so the height of 5 checked below identifies this file as the image
            // shown.
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(setting).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(5, img5.getDrawable().getIntrinsicHeight());
        // A freshly opened Setting also shows height 5, so the picked image is kept, not only
        // displayed once.
        assertEquals(5, ((ImageView) open().findViewById(R.id.img5)).getDrawable().getIntrinsicHeight());

        // A cancelled result with null data must not crash, and it raises the no-pick toast
        // instead.
        shadowOf(setting).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", toast());
    }
}
