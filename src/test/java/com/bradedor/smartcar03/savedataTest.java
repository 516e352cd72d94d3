/*
 * Pins down savedata's behaviour that the screens and other cases lean on. Clearing one group
 * leaves the login, token and button groups in place. A known key that was never saved reads as
 * "". A key the getter does not know reads as null.
 */
package com.bradedor.smartcar03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class savedataTest {
    Context context = RuntimeEnvironment.getApplication();
    savedata simpan = new savedata();

    @Test
    public void groupsAreKeptApartAndClearedAlone() {
        simpan.savelogin(context, "budi", "rahasia", "Budi");
        simpan.savetoken(context, "00:11:22:33:44:55");
        simpan.savebtn1(context, "Maju", "Push");
        simpan.savebtn2(context, "Mundur", "OnOff");

        // Clearing login must leave the token and both button groups untouched.
        simpan.Clearlogin(context);
        assertEquals("", simpan.calllogin(context, "username"));
        assertEquals("00:11:22:33:44:55", simpan.calltoken(context));
        assertEquals("Maju", simpan.callbtn1(context, "nama"));
        assertEquals("OnOff", simpan.callbtn2(context, "fungsi"));

        simpan.cleartoken(context);
        assertEquals("", simpan.calltoken(context));
        assertEquals("Push", simpan.callbtn1(context, "fungsi"));
    }

    @Test
    public void missingKeyGivesEmptyAndUnknownCodecallNull() {
        assertEquals("", simpan.callbtn3(context, "nama"));
        assertEquals("", simpan.callremember(context, "remember"));
        // A null mode is stored and read back as "".
        simpan.savebtn4(context, "Lampu", null);
        assertEquals("", simpan.callbtn4(context, "fungsi"));
        // Unknown keys such as "warna" or "email" give null, unlike known keys with no saved
        // value.
        assertNull(simpan.callbtn4(context, "warna"));
        assertNull(simpan.calllogin(context, "email"));
    }
}
