/*
 * Robolectric tests of the center network screens against the server. They cover paging and city
 * filtering of the center list, the center detail screen with its map direction intent, and the
 * pin code search that marks centers on a map and lists them. Helpers open a tile from a logged-in
 * dashboard, wait for lists and detail screens to fill, and read center IDs from the list adapter.
 * Paging is checked by pointing the API base URL at an unreachable address for one load, then
 * restoring it.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.dashboard;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static com.veldezo.distributor.AppDriver.tap;
import static com.veldezo.distributor.AppDriver.type;
import static com.veldezo.distributor.AppDriver.unreachable;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veldezo.distributor.Adapters.CentersListAdapter;
import com.veldezo.distributor.Models.NetworkList;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Logs in with a known location and, once the consignment types are in, taps the tile with that title. */
    static <T extends Activity> T openTile(int title, Class<T> screen) {
        DashboardActivity dashboard = dashboard();
        tap(dashboard, dashboard.getString(title));
        return next(screen);
    }

    /**
     * Reads the adapter's own item list, so the IDs reflect everything loaded, including rows not
     * yet laid out.
     */
    private static List<Integer> ids(RecyclerView recycler) {
        List<Integer> ids = new ArrayList<>();
        for (NetworkList.ResultBean row : ((CentersListAdapter) recycler.getAdapter()).mItemList) {
            ids.add(row.getCenterID());
        }
        return ids;
    }

    /**
     * Waits for an adapter with at least one item, so an empty reply makes the test time out
     * rather than pass.
     */
    private static RecyclerView loadedList(Activity activity, int id) {
        RecyclerView recycler = activity.findViewById(id);
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        return recycler;
    }

    /**
     * Waits for the row's view holder because rows exist only after layout. After the click, it
     * waits for the detail screen to fill its name field.
     */
    private static CenterDetail openRow(RecyclerView recycler, int position) {
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        CenterDetail detail = next(CenterDetail.class);
        waitUntil(() -> !text(detail, R.id.txt_center_name).isEmpty());
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void networkPagesOnScrollFiltersByCityAndRowOpensCenter() {
        NetworkActivity network = openTile(R.string.network, NetworkActivity.class);
        RecyclerView recycler = loadedList(network, R.id.recycler_center_list);
        // The first page holds 25 centers, starting with ID 1.
        assertEquals(25, ids(recycler).size());
        assertEquals(1, (int) ids(recycler).get(0));

        // The base URL is read from a system property, so swapping it makes only the next request
        // fail; the original is restored right after the failure toast.
        String server = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, unreachable());
        ShadowToast.reset();
        // Scrolling to position 24, the last loaded row, asks for the next page.
        recycler.scrollToPosition(24);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server);
        // Scrolling back up and idling the main looper lets the next scroll to the end count as a
        // fresh request for the same page.
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.scrollToPosition(24);
        // After the retry the list holds IDs 1 to 30 in order, so the failed load added nothing
        // and the retried page was appended once.
        waitUntil(() -> ids(recycler).size() == 30);
        for (int i = 0; i < 30; i++) assertEquals(i + 1, (int) ids(recycler).get(i));

        // A city search replaces the list with the three Pune centers.
        type(network, R.id.edt_search, "Pune");
        network.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> ids(recycler).size() == 3);
        for (NetworkList.ResultBean row : ((CentersListAdapter) recycler.getAdapter()).mItemList) {
            assertEquals("Pune", row.getCityName());
        }
        // The second Pune row opens the detail screen for center 6 via the CENTER_ID extra.
        assertEquals(6, openRow(recycler, 1).getIntent().getIntExtra("CENTER_ID", 0));
    }

    @Test
    public void centerDetailShowsCenterAndDirectionNeedsCoordinates() {
        NetworkActivity network = openTile(R.string.network, NetworkActivity.class);
        RecyclerView recycler = loadedList(network, R.id.recycler_center_list);
        // Row 0 of the unfiltered list is center 1, whose detail screen fills every field and the
        // toolbar title.
        CenterDetail detail = openRow(recycler, 0);
        assertEquals("Mumbai Fort Center", text(detail, R.id.txt_center_name));
        assertEquals("Mumbai Fort Center", String.valueOf(((Toolbar) detail.findViewById(R.id.toolbar)).getTitle()));
        assertEquals("Franchise", text(detail, R.id.txt_center_type));
        assertEquals("Sunil Patil", text(detail, R.id.txt_contact_person));
        assertEquals("12 Shahid Bhagat Singh Road\nNear Lion Gate", text(detail, R.id.txt_address));
        assertEquals("Mumbai", text(detail, R.id.txt_city));
        assertEquals("Maharashtra", text(detail, R.id.txt_state));
        assertEquals("400001", text(detail, R.id.txt_pincode));
        assertEquals("9820001371", text(detail, R.id.txt_phone_number));
        assertEquals("center1@distributor.example", text(detail, R.id.txt_email));
        // The direction button starts an ACTION_VIEW intent whose data carries the center's
        // coordinates after loc:.
        detail.findViewById(R.id.directionButton).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().contains("loc:18.9322,72.8351"));

        type(network, R.id.edt_search, "Nashik");
        network.findViewById(R.id.btn_search).performClick();
        // The Nashik search is expected to return only center 9, which has no coordinates.
        waitUntil(() -> ids(recycler).equals(Collections.singletonList(9)));
        CenterDetail noCoordinates = openRow(recycler, 0);
        assertEquals("Nashik Road Center", text(noCoordinates, R.id.txt_center_name));
        ShadowToast.reset();
        // Without coordinates, the button shows a toast and starts no intent.
        noCoordinates.findViewById(R.id.directionButton).performClick();
        assertEquals("Unable to get center direction", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void pinCodeSearchMarksCentersOnMapAndListsThem() {
        SearchPinCodeActivity search = openTile(R.string.search_booking, SearchPinCodeActivity.class);
        // A one-slot array lets the map callback's lambda hand back the map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) search.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        // Before any search, the map holds one marker at the location in Constants, compared with
        // a 1e-9 tolerance.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 1);
        MarkerOptions here = map[0].getMarkers().get(0);
        assertEquals(Double.parseDouble(Constants.LAT), here.getPosition().latitude, 1e-9);
        assertEquals(Double.parseDouble(Constants.LONG), here.getPosition().longitude, 1e-9);

        ShadowToast.reset();
        // An empty pin code is refused with a toast.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("Please Enter PinCode", ShadowToast.getTextOfLatestToast());

        type(search, R.id.edt_search, "400001");
        search.findViewById(R.id.btn_search).performClick();
        // A known pin code lists two centers and replaces the location marker with one marker per
        // center, each titled with its city.
        RecyclerView list = loadedList(search, R.id.recycler_pincode_center_list);
        assertEquals(2, list.getAdapter().getItemCount());
        List<MarkerOptions> markers = map[0].getMarkers();
        assertEquals(2, markers.size());
        assertEquals(18.9322, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(72.8355, markers.get(1).getPosition().longitude, 1e-9);
        for (MarkerOptions marker : markers) assertEquals("Mumbai", marker.getTitle());

        ShadowToast.reset();
        // An unknown pin code shows a toast and clears both the list and every marker.
        type(search, R.id.edt_search, "999999");
        search.findViewById(R.id.btn_search).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Center Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, map[0].getMarkers().size());

        // The branch-list and map buttons switch between the list and the map, one visible and the
        // other gone.
        search.findViewById(R.id.btn_branch_list).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.mapView).getVisibility());
        search.findViewById(R.id.btn_map).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.mapView).getVisibility());
    }
}
