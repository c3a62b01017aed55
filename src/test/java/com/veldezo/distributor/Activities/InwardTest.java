/*
 * Robolectric tests of the five entry tiles, which all open the same Inward screen. Each entry is
 * added on screen and queued in a local SQLite table with status 0. It is then sent to the server,
 * marked status 1, and its row repainted from grey to white. Helpers read both the local status
 * and the server's stored entries, so each test checks both sides. The offline test shows that a
 * queued entry is sent by the next login and reaches the server exactly once.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.ADMIN;
import static com.veldezo.distributor.AppDriver.ADMIN_MOBILE;
import static com.veldezo.distributor.AppDriver.ADMIN_PWD;
import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.dashboard;
import static com.veldezo.distributor.AppDriver.login;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.tap;
import static com.veldezo.distributor.AppDriver.type;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.distributor.Models.InwardSearchResult;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InwardTest {

    /** Opens the entry screen from its tile and waits for the other party's list. */
    static Inward openInward(DashboardActivity dashboard, String title) {
        tap(dashboard, title);
        Inward inward = next(Inward.class);
        Spinner party = inward.findViewById(R.id.spinner_inward_from);
        waitUntil(() -> party.getAdapter() != null);
        return inward;
    }

    /**
     * Returns the status of the first row with that number, or -1 when none exists. The table name
     * is concatenated because SQL cannot bind identifiers, while the number is bound as a
     * parameter.
     */
    static int status(String table, String consNo) {
        SQLiteDatabase db = app().openOrCreateDatabase("inwarddata", 0, null);
        try (Cursor c = db.rawQuery("SELECT status FROM " + table + " WHERE ConsNo = ?", new String[]{consNo})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The server's stored entries with that number, as SearchInward answers. */
    static List<InwardSearchResult.ResultBean> search(String consNo) throws IOException {
        String token = "Bearer " + SharedPref.getInstance(app()).getToken();
        return ApiClient.getClient().create(ApiInterface.class).getInwardSearch(token, "1", consNo).execute().body().getResult();
    }

    /**
     * Rows exist only after layout, so the list is measured and laid out by hand at 600 by 600
     * pixels before row 0 is read. The row background must be a ColorDrawable or the cast fails.
     */
    private static int rowColor(Inward inward) {
        RecyclerView list = inward.findViewById(R.id.recycler_inward);
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 600, 600);
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor();
    }

    private static String add(Inward inward, String prefix) {
        // The prefix names the tile, for example E4- for the tile with extra 4, and nanoTime keeps
        // each number unique.
        String consNo = prefix + System.nanoTime();
        type(inward, R.id.edt_cons, consNo);
        type(inward, R.id.edt_weight, "1.5");
        inward.findViewById(R.id.btn_add).performClick();
        return consNo;
    }

    @Test
    public void eachTileEntersStoresSendsAndMarksItsEntry() throws IOException {
        DashboardActivity dashboard = dashboard();
        // Each row holds the tile title, the expected ALL_INWARD extra, the action bar title and
        // the local table. The Center and RO variants of each direction share one table.
        String[][] tiles = {{"Inward", "6", "Inward", "inwards"}, {"Inward From Center", "2", "Inward", "inward_from_center"},
                {"Inward From RO", "3", "Inward", "inward_from_center"}, {"Outward to Center", "4", "Outward", "outward_to_center"},
                {"Outward to RO", "5", "Outward", "outward_to_center"}};
        for (String[] tile : tiles) {
            Inward inward = openInward(dashboard, tile[0]);
            assertEquals(Integer.parseInt(tile[1]), inward.getIntent().getIntExtra("ALL_INWARD", 0));
            assertEquals(tile[2], inward.getSupportActionBar().getTitle());
            // Extras 3 and 5 are the RO tiles, whose party list holds 5 entries against 30 for the
            // others.
            boolean ro = tile[1].equals("3") || tile[1].equals("5");
            Spinner party = inward.findViewById(R.id.spinner_inward_from);
            assertEquals(ro ? 5 : 30, party.getAdapter().getCount());
            // Index 1 is chosen in both spinners; the server later reports that party and the
            // Parcel type for the entry.
            party.setSelection(1);
            ((Spinner) inward.findViewById(R.id.spinner_cons_type)).setSelection(1);

            String consNo = add(inward, "E" + tile[1] + "-");
            // The row is grey right after adding, while the entry awaits sending, and white once
            // its local status reaches 1.
            assertEquals(app().getColor(R.color.colorLightGrey), rowColor(inward));
            waitUntil(() -> status(tile[3], consNo) == 1);
            assertEquals(app().getColor(R.color.colorWhite), rowColor(inward));
            // The server holds exactly one entry for the number, with the party expected for an RO
            // or a center tile.
            List<InwardSearchResult.ResultBean> found = search(consNo);
            assertEquals(1, found.size());
            assertEquals(ro ? "Ahmedabad RO" : "Mumbai CST Center", found.get(0).getInwardFrom());
            assertEquals("Parcel", found.get(0).getTypeName());
        }
    }

    @Test
    public void offlineEntryStaysQueuedAndNextLoginSendsItOnce() throws IOException {
        Inward inward = openInward(dashboard(), "Outward to Center");
        // The current network is kept so it can be restored; a null active network makes
        // NetworkUtil report no connection.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        String consNo = add(inward, "OFF-");
        // Offline, the entry is stored with status 0 and its row stays grey.
        assertEquals(0, status("outward_to_center", consNo));
        assertEquals(app().getColor(R.color.colorLightGrey), rowColor(inward));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Right after the network is restored, the server still has no entry for this number.
        assertTrue(search(consNo).isEmpty());

        // Logging in again sends the queued entry; a single search hit proves it was sent once,
        // not duplicated.
        login(ADMIN, ADMIN_PWD, ADMIN_MOBILE);
        waitUntil(() -> status("outward_to_center", consNo) == 1);
        assertEquals(1, search(consNo).size());
    }
}
