package com.veldezo.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.veldezo.distributor.Activities.DashboardActivity;
import com.veldezo.distributor.Activities.LoginActivity;
import com.veldezo.distributor.Models.DashBoardData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stub.server.RestServer;

/** Drives the app as its host and its users do, against the REST server stand-in in this JVM. */
public final class AppDriver {
    public static final String ADMIN = "admin", ADMIN_PWD = "admin123", ADMIN_MOBILE = "9876543210";
    public static final String BRANCH = "branch", BRANCH_PWD = "branch123", BRANCH_MOBILE = "9123456780";

    private static RestServer server;

    private AppDriver() {
    }

    public static synchronized void startServer() {
        if (server == null) {
            server = RestServer.start(0);
            System.setProperty("distributor.api.url", "http://127.0.0.1:" + server.port() + "/api/");
        }
    }

    /** A base URL on this machine where nothing listens, as when the server can't be reached. */
    public static String unreachable() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (Retrofit's callbacks come on it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity of the manifest, as the host does. */
    public static LoginActivity launch() {
        startServer();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(launch);
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return (LoginActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, checks its class and starts it. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        Intent intent = started[0];
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next activity the app started, passing over the host's permission requests; null if none. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void fillLogin(Activity login, String user, String password, String mobile) {
        type(login, R.id.edt_username, user);
        type(login, R.id.edt_password, password);
        type(login, R.id.edt_mobile, mobile);
    }

    /** Gives the device a location from its GPS and a locality from its geocoder. */
    public static void setLocation(double latitude, double longitude, String city) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        HostGeocoder.place = new Address(Locale.getDefault());
        HostGeocoder.place.setLocality(city);
    }

    /** The host's geocoder (robolectric.properties): it knows the place that setLocation gave. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static Address place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return place == null ? Collections.<Address>emptyList() : Collections.singletonList(place);
        }
    }

    /** Logs in as the head-office user at a known place and waits for the consignment types. */
    public static DashboardActivity dashboard() {
        setLocation(18.9322, 72.8351, "Mumbai");
        DashboardActivity dashboard = login(ADMIN, ADMIN_PWD, ADMIN_MOBILE);
        waitUntil(() -> DashboardActivity.consTypeIdList != null);
        return dashboard;
    }

    /** Taps the dashboard's tile with that title. */
    public static void tap(DashboardActivity dashboard, String title) {
        GridView grid = dashboard.findViewById(R.id.grid_images);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashBoardData) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
                grid.getAdapter().getView(i, null, grid).performClick();
                return;
            }
        }
        fail("no tile " + title);
    }

    /** Logs in from the launcher's login screen and opens the dashboard. */
    public static DashboardActivity login(String user, String password, String mobile) {
        LoginActivity login = launch();
        fillLogin(login, user, password, mobile);
        login.findViewById(R.id.btn_login).performClick();
        return next(DashboardActivity.class);
    }
}
