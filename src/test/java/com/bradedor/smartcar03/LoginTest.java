/*
 * Drives Login through Robolectric. The login helper builds a fresh activity, fills both fields
 * and the checkbox, then clicks the button, so each case runs the whole listener path. What
 * remember stores lives in savedata, which outlives a single activity within a test. That is how
 * the second case checks what a later launch reads.
 */
package com.bradedor.smartcar03;

import static com.bradedor.smartcar03.Device.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    Context context = RuntimeEnvironment.getApplication();

    Login login(String username, String password, boolean remember) {
        // setup runs create, start and resume, so onCreate's refill from savedata has already
        // happened before the fields are overwritten here.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.remember)).setChecked(remember);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    String text(Login login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyFieldIsRefused() {
        // Only the password is empty, which is enough to block both the start of MainActivity and
        // finish.
        Login login = login("budi", "", false);
        assertEquals("Username dan Password harus diisi", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void filledLoginOpensMainAndRememberFillsTheNextLaunch() {
        Login login = login("budi", "rahasia", true);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // A second activity built in the same test reads what the first one stored, as the next
        // app start would.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("budi", text(next, R.id.username));
        assertEquals("rahasia", text(next, R.id.password));
        assertTrue(((CheckBox) next.findViewById(R.id.remember)).isChecked());

        // Logging in again with the box unchecked must wipe the saved pair. A later launch then
        // shows an empty username, and the password key reads as "", not null.
        login("budi", "rahasia", false);
        assertEquals("", text(Robolectric.buildActivity(Login.class).setup().get(), R.id.username));
        assertEquals("", new savedata().calllogin(context, "password"));
    }
}
