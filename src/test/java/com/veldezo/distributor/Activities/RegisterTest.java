/*
 * Covers sign-up from the login screen. A new user name registers and returns to login, where the
 * same credentials reach the dashboard. A name the server already holds keeps the user on the
 * register screen with the server's message, and that screen's login button closes it.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.ADMIN;
import static com.veldezo.distributor.AppDriver.fillLogin;
import static com.veldezo.distributor.AppDriver.launch;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static com.veldezo.distributor.AppDriver.type;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veldezo.distributor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Reaches the register screen as a user does, through the launcher's login button, and fills
     * every field with fixed values except the user name, which each test chooses.
     */
    private static RegisterActivity fill(String user) {
        launch().findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.edt_username, user);
        type(register, R.id.edt_password, "secret99");
        type(register, R.id.edt_name, "New Person");
        type(register, R.id.edt_mobile, "9000000001");
        return register;
    }

    @Test
    public void newUserIsRegisteredAndCanLogIn() {
        fill("newcomer").findViewById(R.id.btn_register).performClick();
        LoginActivity login = next(LoginActivity.class);
        fillLogin(login, "newcomer", "secret99", "9000000001");
        login.findViewById(R.id.btn_login).performClick();
        next(DashboardActivity.class);
    }

    @Test
    public void takenUserNameShowsServersMessageAndLoginButtonCloses() {
        RegisterActivity register = fill(ADMIN);
        ShadowToast.reset();
        register.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username already exists", ShadowToast.getTextOfLatestToast());
        // No activity was started, so a refused registration stays on this screen.
        assertNull(nextStarted());

        register.findViewById(R.id.btn_login).performClick();
        // The login button finishes the register screen.
        assertTrue(register.isFinishing());
    }
}
