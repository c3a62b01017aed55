/*
 * Robolectric test of the consignment search screen against the server. An entry posted straight
 * through the API is then found by its number. An unknown number yields the server's message and
 * an empty list.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.dashboard;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.tap;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class InwardSearchTest {

    /**
     * Shared with other tests to read a text view inside a result row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storedNumberListsItsEntriesUnknownShowsServersMessage() throws IOException {
        DashboardActivity dashboard = dashboard();
        String consNo = "SR-" + System.nanoTime();
        String token = "Bearer " + SharedPref.getInstance(app()).getToken();
        // The entry is created through ApiInterface directly rather than the entry screen, so this
        // test exercises only the search path; isError being false confirms the server accepted
        // it.
        assertFalse(ApiClient.getClient().create(ApiInterface.class).postInward(token, "1", "3", "3", "1", consNo, "2",
                "2024-05-01 10:00:00", "3", "19.07", "72.87").execute().body().isError());

        tap(dashboard, "Search Inward/Outward");
        InwardSearchActivity search = next(InwardSearchActivity.class);
        EditText edtCons = search.findViewById(R.id.edt_search_cons);
        ListView list = search.findViewById(R.id.list_search_result);
        edtCons.setText(consNo);
        // Search can be started from the keyboard's search action as well as from the button used
        // later.
        edtCons.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter() != null);
        // Exactly one row, since the number is unique and no other entry can match.
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row whose fields can be read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(consNo, text(row, R.id.txt_cons_no));
        assertEquals("Express", text(row, R.id.txt_cons_type));
        assertEquals("Andheri Center", text(row, R.id.txt_cons_inward_from));
        assertEquals("2024-05-01 10:00:00", text(row, R.id.txt_cons_inward_on));

        // A fresh unknown number; the toast is reset before the click so the awaited toast comes
        // from this search.
        edtCons.setText("NONE-" + System.nanoTime());
        ShadowToast.reset();
        search.findViewById(R.id.btn_search_inward).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        // The earlier result is cleared rather than left showing when nothing is found.
        assertEquals(0, list.getAdapter().getCount());
    }
}
