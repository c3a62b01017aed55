/*
 * Robolectric tests of the login screen. A seeded head-office user reaches the dashboard with the
 * token and IDs stored. A wrong password shows the server's refusal and leaves the user on the
 * screen. A password or mobile number that is too short is rejected locally, with an error on its
 * field.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.ADMIN;
import static com.veldezo.distributor.AppDriver.ADMIN_MOBILE;
import static com.veldezo.distributor.AppDriver.ADMIN_PWD;
import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.fillLogin;
import static com.veldezo.distributor.AppDriver.launch;
import static com.veldezo.distributor.AppDriver.login;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void seededUserOpensDashboardAndIdsAreStored() {
        // Login stores the token and the user's IDs under fixed preference keys, which are read
        // back here.
        login(ADMIN, ADMIN_PWD, ADMIN_MOBILE);
        SharedPref pref = SharedPref.getInstance(app());
        assertFalse(pref.getToken().isEmpty());
        assertEquals("1", pref.getSharedPrefString("SHARED_USER_ID_VALUE"));
        assertEquals("1", pref.getSharedPrefString("SHARED_USER_CENTER_NO"));
        assertEquals("1", pref.getSharedPrefString("SHARED_USER_HUB_ID"));
        // BRANCH_ID stays 0 for this head-office user.
        assertEquals(0, Constants.BRANCH_ID);
    }

    @Test
    public void wrongPasswordShowsServersRefusalAndStaysOnLogin() {
        LoginActivity login = launch();
        fillLogin(login, ADMIN, "wrong-password", ADMIN_MOBILE);
        // Reset so the wait below ends on the toast from this click, not an older one.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username, password or mobile number", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the user stays on the login screen.
        assertNull(nextStarted());
    }

    @Test
    public void shortPasswordAndMobileAreRefusedBeforeSending() {
        LoginActivity login = launch();
        // A five-character password is refused with the password field's length error.
        fillLogin(login, ADMIN, "12345", ADMIN_MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        TextInputLayout inputPassword = login.findViewById(R.id.input_password);
        assertEquals(login.getString(R.string.password_length_error), String.valueOf(inputPassword.getError()));

        // The correct password with a five-digit mobile number moves the error to the mobile
        // field.
        fillLogin(login, ADMIN, ADMIN_PWD, "98765");
        login.findViewById(R.id.btn_login).performClick();
        TextInputLayout inputMobile = login.findViewById(R.id.input_mobile);
        assertEquals(login.getString(R.string.mobile_length_error), String.valueOf(inputMobile.getError()));
        // Neither invalid attempt started a screen.
        assertNull(nextStarted());
    }
}
