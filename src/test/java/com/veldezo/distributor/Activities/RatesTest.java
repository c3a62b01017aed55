/*
 * Drives the get-rate and volumetric screens, each reached through its dashboard tile. Both must
 * refuse with a toast while a field is missing, then show a result once all are filled. The rate
 * comes back from the server later, so that check waits on the main looper, while the volumetric
 * result appears as soon as the button is clicked.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.Activities.NetworkTest.openTile;
import static com.veldezo.distributor.AppDriver.type;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.veldezo.distributor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {

    @Test
    public void getRateShowsServersChargeAndNeedsAllFields() {
        GetRatesActivity rates = openTile(R.string.get_rate, GetRatesActivity.class);
        TextView shown = rates.findViewById(R.id.txt_show_rate);
        type(rates, R.id.edt_booking_center, "400001");
        type(rates, R.id.edt_delivery_center, "411001");
        ((Spinner) rates.findViewById(R.id.spinner_gethub_getrate)).setSelection(DashboardActivity.consTypeIdList.indexOf(2));
        // Cleared so that the toast read below can only come from this click.
        ShadowToast.reset();
        rates.findViewById(R.id.btn_getrate).performClick();
        // Weight is still empty here, so the click is refused.
        assertEquals("Please Enter All Details", ShadowToast.getTextOfLatestToast());

        type(rates, R.id.edt_weight_getrates, "2.5");
        rates.findViewById(R.id.btn_getrate).performClick();
        waitUntil(() -> shown.getText().length() > 0);
        assertEquals("Consignment Charges: Rs.160.00", shown.getText().toString());
    }

    @Test
    public void volumetricWeightIsVolumeOver5000AndNeedsAllFields() {
        VolumetricActivity volumetric = openTile(R.string.volumetrics, VolumetricActivity.class);
        type(volumetric, R.id.edt_length_volumetric, "50");
        type(volumetric, R.id.edt_base_volumetric, "40");
        ShadowToast.reset();
        volumetric.findViewById(R.id.btn_calculate).performClick();
        assertEquals("Enter All Details", ShadowToast.getTextOfLatestToast());

        // A lone dot is not a number, so it still counts as a missing detail and gives the same
        // toast.
        type(volumetric, R.id.edt_height_volumetric, ".");
        ShadowToast.reset();
        volumetric.findViewById(R.id.btn_calculate).performClick();
        assertEquals("Enter All Details", ShadowToast.getTextOfLatestToast());

        // 50 × 40 × 30 = 60000, and 60000 / 5000 gives the 12.0 shown.
        type(volumetric, R.id.edt_height_volumetric, "30");
        volumetric.findViewById(R.id.btn_calculate).performClick();
        assertEquals("12.0", ((TextView) volumetric.findViewById(R.id.txt_show_volumetric)).getText().toString());
    }
}
