/*
 * Robolectric tests of the dashboard. They check which tiles each user role sees and how
 * consignment types and the location land in static fields. They also check which screens the
 * tiles and toolbar buttons open, and how a refused request is reported. Each test resets the
 * static fields it checks, since those keep their values from one test to the next.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.ADMIN;
import static com.veldezo.distributor.AppDriver.ADMIN_MOBILE;
import static com.veldezo.distributor.AppDriver.ADMIN_PWD;
import static com.veldezo.distributor.AppDriver.BRANCH;
import static com.veldezo.distributor.AppDriver.BRANCH_MOBILE;
import static com.veldezo.distributor.AppDriver.BRANCH_PWD;
import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.dashboard;
import static com.veldezo.distributor.AppDriver.login;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static com.veldezo.distributor.AppDriver.setLocation;
import static com.veldezo.distributor.AppDriver.tap;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

import com.veldezo.distributor.Models.DashBoardData;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Collects tile titles in adapter order, so the assertions check both which tiles appear and
     * their order.
     */
    private static List<String> tiles(DashboardActivity dashboard) {
        GridView grid = dashboard.findViewById(R.id.grid_images);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((DashBoardData) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void headOfficeUserGetsTypesLocationAllTilesAndLogsOut() {
        // Nulled so the wait below passes only once this login has refilled them.
        DashboardActivity.consTypeNameList = null;
        DashboardActivity.consTypeIdList = null;
        // The location set here is expected to surface in Constants.LAT, LONG and CITY as strings;
        // for example, 18.93 becomes "18.93".
        setLocation(18.93, 72.83, "Mumbai");
        DashboardActivity dashboard = login(ADMIN, ADMIN_PWD, ADMIN_MOBILE);
        waitUntil(() -> DashboardActivity.consTypeIdList != null);
        assertEquals(Arrays.asList("Document", "Parcel", "Express"), DashboardActivity.consTypeNameList);
        // Names and IDs are parallel lists: index 0 pairs Document with 1, and index 2 pairs
        // Express with 3.
        assertEquals(Arrays.asList(1, 2, 3), DashboardActivity.consTypeIdList);
        assertEquals("18.93", Constants.LAT);
        assertEquals("72.83", Constants.LONG);
        assertEquals("Mumbai", Constants.CITY);

        // The head-office user sees ten tiles, including Inward, and the profile button is hidden.
        assertEquals(Arrays.asList("Inward", "Inward From Center", "Inward From RO", "Outward to Center", "Outward to RO",
                "Search Inward/Outward", "Network", "Search booking office", "Get rate", "Volumetrics"), tiles(dashboard));
        assertEquals(View.GONE, dashboard.findViewById(R.id.toolbar_profile).getVisibility());
        tap(dashboard, "Network");
        next(NetworkActivity.class);

        // Logging out leads back to the login screen.
        dashboard.findViewById(R.id.toolbar_logout).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void branchUserHasNoInwardTileAndNoScreenOpensWithoutLocation() {
        // The location constants are nulled before logging in, so the dashboard starts without a
        // known location.
        Constants.LAT = null;
        Constants.LONG = null;
        Constants.CITY = null;
        DashboardActivity dashboard = login(BRANCH, BRANCH_PWD, BRANCH_MOBILE);
        // The branch user's list is the head-office list without Inward, nine tiles in the same
        // order, and the profile button is shown.
        assertEquals(Arrays.asList("Inward From Center", "Inward From RO", "Outward to Center", "Outward to RO",
                "Search Inward/Outward", "Network", "Search booking office", "Get rate", "Volumetrics"), tiles(dashboard));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.toolbar_profile).getVisibility());

        tap(dashboard, "Volumetrics");
        // With no location, tapping Volumetrics starts no screen at all.
        assertNull(nextStarted());
        dashboard.findViewById(R.id.toolbar_profile).performClick();
        // The profile button opens the update screen for this role.
        next(UpdateActivity.class);
    }

    @Test
    public void refusedTypesRequestShowsServersMessage() {
        // A normal dashboard is opened first. Then the types list is cleared and the stored token
        // replaced, so the dashboard built next asks again with a token the server refuses.
        dashboard();
        DashboardActivity.consTypeIdList = null;
        SharedPref.getInstance(app()).storeToken("expired");
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // Polls until the toast shows the server's refusal text.
        waitUntil(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }
}
