/*
 * Checks the launcher's login screen. It asks for location permission on start and refuses an
 * empty user name. With remember-me set, a later launch goes straight to the dashboard. After
 * logout the login screen keeps the user name but does not forward by itself, and logging in with
 * remember-me cleared empties the stored user name.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.ADMIN;
import static com.veldezo.distributor.AppDriver.ADMIN_MOBILE;
import static com.veldezo.distributor.AppDriver.ADMIN_PWD;
import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.fillLogin;
import static com.veldezo.distributor.AppDriver.launch;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginAsksPermissionsAndRequiresUserName() {
        LoginActivity login = launch();
        // Only the list of permissions in the last recorded request is checked, for fine location.
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Clicked with every field empty, so the user name's layout shows the required-field
        // error.
        login.findViewById(R.id.btn_login).performClick();
        TextInputLayout inputUserName = login.findViewById(R.id.input_username);
        assertEquals(login.getString(R.string.required_field), String.valueOf(inputUserName.getError()));
    }

    @Test
    public void rememberedCredentialsLogInByThemselvesButNotAfterLogout() {
        // The flag is static, so it is set before launch instead of relying on what an earlier
        // test left in it.
        Constants.isFromDashboard = false;
        LoginActivity login = launch();
        fillLogin(login, ADMIN, ADMIN_PWD, ADMIN_MOBILE);
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        DashboardActivity dashboard = next(DashboardActivity.class);

        // A second launch reaches the dashboard with no field filled in, from the remembered
        // credentials alone.
        launch();
        next(DashboardActivity.class);

        dashboard.findViewById(R.id.toolbar_logout).performClick();
        LoginActivity again = next(LoginActivity.class);
        assertEquals(ADMIN, ((EditText) again.findViewById(R.id.edt_username)).getText().toString());
        // Nothing is started after the logout's login screen, so the remembered credentials do not
        // log in again by themselves.
        assertNull(nextStarted());

        ((CheckBox) again.findViewById(R.id.check_login)).setChecked(false);
        again.findViewById(R.id.btn_login).performClick();
        next(DashboardActivity.class);
        // Logging in with remember-me unchecked leaves the stored user name empty.
        assertEquals("", SharedPref.getInstance(app()).getSharedPrefString("SHARED_USER_USERNAME"));
    }
}
