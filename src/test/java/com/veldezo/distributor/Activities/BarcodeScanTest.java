/*
 * Robolectric test of the scan button on the entry and search screens. On the entry screen, a
 * scanned code is stored and sent; on the search screen, it fills the field and runs the search.
 * Both screens are opened from the dashboard in turn, and the entry screen is destroyed before the
 * search screen opens.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.dashboard;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.nextStarted;
import static com.veldezo.distributor.AppDriver.tap;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.vision.barcode.Barcode;
import com.veldezo.distributor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {

    /**
     * Only displayValue is set; every other barcode field keeps its default.
     */
    private static Barcode barcode(String code) {
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        return barcode;
    }

    @Test
    public void scannedCodeGoesToTheOpenScreenAndRunsItsAction() {
        // Static screen references are cleared first so that none left by an earlier test is still
        // set when this test's screens open.
        Inward.Instance = null;
        Inward.edtCons = null;
        InwardSearchActivity.Instance = null;
        InwardSearchActivity.edtCons = null;
        DashboardActivity dashboard = dashboard();
        tap(dashboard, "Inward");
        // A one-slot array lets the lambda hand back the started intent. The entry screen is then
        // built from that intent through a controller, which can later pause, stop and destroy it.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        ActivityController<Inward> inward = Robolectric.buildActivity(Inward.class, started[0]).setup();
        Spinner party = inward.get().findViewById(R.id.spinner_inward_from);
        waitUntil(() -> party.getAdapter() != null);

        // Reset so the toast checked next comes from the scan click; the denial toast is expected
        // even though the scanner screen still opens.
        ShadowToast.reset();
        inward.get().findViewById(R.id.btn_scan).performClick();
        CustomBarcodeScanner scanner = next(CustomBarcodeScanner.class);
        assertEquals("Camera permission denied!", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the code unique, so rows left by earlier runs cannot match.
        String code = "SC-" + System.nanoTime();
        scanner.onScanned(barcode(code));
        assertTrue(scanner.isFinishing());
        // Status 1 in the local inwards table means the scanned entry was stored and marked as
        // sent.
        waitUntil(() -> InwardTest.status("inwards", code) == 1);
        inward.pause().stop().destroy();

        tap(dashboard, "Search Inward/Outward");
        InwardSearchActivity search = next(InwardSearchActivity.class);
        search.findViewById(R.id.btn_scan).performClick();
        scanner = next(CustomBarcodeScanner.class);
        // A scan error only shows its message as a toast; the same scanner then receives the
        // successful scan.
        scanner.onScanError("Could not read the code");
        assertEquals("Could not read the code", ShadowToast.getTextOfLatestToast());
        scanner.onScanned(barcode(code));
        assertTrue(scanner.isFinishing());
        assertEquals(code, ((EditText) search.findViewById(R.id.edt_search_cons)).getText().toString());
        ListView list = search.findViewById(R.id.list_search_result);
        waitUntil(() -> list.getAdapter() != null);
        // The first result row shows the code stored from the entry screen above, proving the
        // search ran on the scanned value.
        assertEquals(code, InwardSearchTest.text(list.getAdapter().getView(0, null, list), R.id.txt_cons_no));
    }
}
