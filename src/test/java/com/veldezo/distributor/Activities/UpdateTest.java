/*
 * Exercises a branch user's profile screen. It loads the profile and the state list from the
 * server, lets the user pick a birth date and a photo from camera or gallery, and saves, with
 * changes read back on reopening. A local gate between the app and the server holds or drops one
 * loading call. This checks that the profile's state is selected whichever reply comes first, and
 * that a failed state list is reported without blocking save. The helpers open, pick and save each
 * wait on the main looper for the replies.
 */
package com.veldezo.distributor.Activities;

import static com.veldezo.distributor.AppDriver.BRANCH;
import static com.veldezo.distributor.AppDriver.BRANCH_MOBILE;
import static com.veldezo.distributor.AppDriver.BRANCH_PWD;
import static com.veldezo.distributor.AppDriver.app;
import static com.veldezo.distributor.AppDriver.login;
import static com.veldezo.distributor.AppDriver.next;
import static com.veldezo.distributor.AppDriver.type;
import static com.veldezo.distributor.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

    /** The host's MediaStore answers a blank bitmap for any uri; a device decodes what the content resolver holds. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * A missing drawable, or one that is not a BitmapDrawable, fails here instead of in the
     * assertion.
     */
    private static Bitmap photo(UpdateActivity update) {
        return ((BitmapDrawable) ((ImageView) update.findViewById(R.id.img_chooser)).getDrawable()).getBitmap();
    }

    /**
     * One colour fills the whole bitmap, so any single pixel stands for the whole image.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Returns only once both loading replies have landed: the state spinner has an adapter and the
     * owner name is filled.
     */
    private static UpdateActivity open(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.toolbar_profile).performClick();
        UpdateActivity update = next(UpdateActivity.class);
        Spinner states = update.findViewById(R.id.spinner_state);
        waitUntil(() -> states.getAdapter() != null && !text(update, R.id.edt_owner_name).isEmpty());
        return update;
    }

    /** Taps the photo, picks an item of the chooser and answers the activity it starts with the result. */
    private static Bitmap pick(UpdateActivity update, int item, Intent result) {
        // Tests pass item 0 with a camera-style result holding the bitmap in the "data" extra, and
        // item 1 with a gallery-style result holding a content uri.
        update.findViewById(R.id.img_chooser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // The result is delivered against the intent the chooser started for a result, so its
        // request code matches. If nothing was started for a result, this throws.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        return photo(update);
    }

    private static void save(UpdateActivity update, String expectedToast) {
        // Reset first, so the wait below ends only on the toast this save produces.
        ShadowToast.reset();
        update.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    private static void assertSolid(Bitmap bitmap, int width, int height, int color) {
        // Size is compared as one "WxH" string, so a mismatch reports both dimensions together.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        // Only the centre pixel is read, and each channel may differ by up to 3, which allows
        // small shifts after the image is stored and reloaded.
        int pixel = bitmap.getPixel(width / 2, height / 2);
        assertEquals(Color.red(color), Color.red(pixel), 3);
        assertEquals(Color.green(color), Color.green(pixel), 3);
        assertEquals(Color.blue(color), Color.blue(pixel), 3);
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void branchUserLoadsPicksAndSavesProfile() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        DashboardActivity dashboard = login(BRANCH, BRANCH_PWD, BRANCH_MOBILE);
        UpdateActivity update = open(dashboard);
        // ids and seed are parallel: seed[i] is the text the loaded profile puts in ids[i], blank
        // for the first and third phone.
        int[] ids = {R.id.edt_center_name, R.id.edt_owner_name, R.id.edt_address_1, R.id.edt_address_2, R.id.edt_city,
                R.id.edt_pincode, R.id.edt_phone_1, R.id.edt_phone_2, R.id.edt_phone_3, R.id.edt_mobile, R.id.edt_email,
                R.id.edt_pan, R.id.edt_gstin, R.id.edt_bank, R.id.edt_branch_name, R.id.edt_account_no, R.id.edt_ifsc_code};
        String[] seed = {"Ahmedabad Navrangpura Center", "Hetal Shah", "21 CG Road", "Navrangpura", "Ahmedabad", "380009",
                "", "079-26441234", "", "9123456780", "center10@distributor.example", "AAHFN5678L", "24AAHFN5678L1Z2",
                "Bank of Baroda", "Navrangpura", "04560100012345", "BARB0NAVRAN"};
        for (int i = 0; i < ids.length; i++) assertEquals(seed[i], text(update, ids[i]));
        Spinner states = update.findViewById(R.id.spinner_state);
        // The state list holds five entries, and the profile's own state is the one selected.
        assertEquals(5, states.getCount());
        assertEquals("Gujarat", states.getSelectedItem());

        update.findViewById(R.id.edt_bday).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 4 is May. The field shows day/month/year with
        // a 1-based month and no zero padding, giving 7/5/1990.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the button's click posted has run before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7/5/1990", text(update, R.id.edt_bday));

        Bitmap camera = solid(6, 4, Color.RED);
        // The screen shows the very bitmap object from the "data" extra, not a copy or a scaled
        // version.
        assertSame(camera, pick(update, 0, new Intent().putExtra("data", camera)));
        // Kept to check that the franchise name comes back unchanged after the save.
        String franchise = text(update, R.id.edt_franchise_name);
        type(update, R.id.edt_owner_name, "Hetal N. Shah");
        save(update, "Profile Updated!!");

        // Reopening reloads from the server, so each check here shows that the save reached it,
        // including the 6 × 4 red photo.
        update = open(dashboard);
        assertEquals("Hetal N. Shah", text(update, R.id.edt_owner_name));
        assertEquals(franchise, text(update, R.id.edt_franchise_name));
        assertEquals("Gujarat", ((Spinner) update.findViewById(R.id.spinner_state)).getSelectedItem());
        assertSolid(photo(update), 6, 4, Color.RED);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(3, 5, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A 3 × 5 blue PNG is served under a content uri, and ShadowGallery decodes it when the
        // gallery result hands that uri back.
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        assertSolid(pick(update, 1, new Intent().setData(uri)), 3, 5, Color.BLUE);
        save(update, "Profile Updated!!");
        // A fresh opening shows that the gallery photo replaced the camera one on the server.
        assertSolid(photo(open(dashboard)), 3, 5, Color.BLUE);
    }

    /** Serves the app through a gate that holds the call whose path starts with {@code held} until released, or drops it if no release. */
    private static HttpServer gate(String target, String held, CountDownLatch release) throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress when the base URL
        // is built.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each call its own thread, so a held call waiting on the latch does
        // not stall the others.
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/api/", ex -> {
            // The part after /api/ is both matched against held and appended to the target base
            // URL.
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            try {
                // With no latch, the held call throws, and the exchange ends without a reply,
                // which the app sees as a failed request.
                if (path.startsWith(held) && release == null) throw new IOException("dropped");
                if (path.startsWith(held)) release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            HttpURLConnection c = (HttpURLConnection) new URL(target + path).openConnection();
            // Only the Authorization header is passed on to the server.
            c.setRequestProperty("Authorization", ex.getRequestHeaders().getFirst("Authorization"));
            byte[] body = c.getInputStream().readAllBytes();
            // The server's status and the body length are passed back unchanged.
            ex.sendResponseHeaders(c.getResponseCode(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        return proxy;
    }

    @Test
    public void profilesStateIsSelectedWhicheverReplyComesFirst() throws IOException {
        DashboardActivity dashboard = login(BRANCH, BRANCH_PWD, BRANCH_MOBILE);
        String target = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        // The profile call is held first and then the state list, so each reply order is tried
        // once.
        for (String held : new String[]{"Profile", "state"}) {
            CountDownLatch release = new CountDownLatch(1);
            HttpServer proxy = gate(target, held, release);
            // Set before the click so that the screen opened next uses the gate's address, and
            // restored right after it is built.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/");
            dashboard.findViewById(R.id.toolbar_profile).performClick();
            UpdateActivity update = next(UpdateActivity.class);
            System.setProperty(ApiClient.BASE_URL_PROPERTY, target);
            Spinner states = update.findViewById(R.id.spinner_state);
            // Waits for the reply that is not held. With the profile held, the state adapter
            // arrives first; with the state list held, the owner name fills first.
            waitUntil(() -> held.equals("Profile") ? states.getAdapter() != null : !text(update, R.id.edt_owner_name).isEmpty());
            // Only now is the held call let through, so its reply is sure to land second.
            release.countDown();
            waitUntil(() -> states.getAdapter() != null && !text(update, R.id.edt_owner_name).isEmpty());
            proxy.stop(0);
            assertEquals(held + " held", "Gujarat", states.getSelectedItem());
        }
    }

    @Test
    public void failedStateListIsShownAndSaveKeepsProfilesState() throws IOException {
        DashboardActivity dashboard = login(BRANCH, BRANCH_PWD, BRANCH_MOBILE);
        String target = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        // No latch, so every call whose path starts with "state" is dropped.
        HttpServer proxy = gate(target, "state", null);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/");
        ShadowToast.reset();
        dashboard.findViewById(R.id.toolbar_profile).performClick();
        UpdateActivity update = next(UpdateActivity.class);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, target);
        // Waits for the profile to fill and for the failure toast from the dropped state call.
        waitUntil(() -> !text(update, R.id.edt_owner_name).isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        proxy.stop(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OnFailure "));
        assertFalse(update.progressDialog.isShowing());
        save(update, "Profile Updated!!");
        // Reopening still shows Gujarat, so a save made without the state list keeps the profile's
        // state.
        assertEquals("Gujarat", ((Spinner) open(dashboard).findViewById(R.id.spinner_state)).getSelectedItem());
    }

    @Test
    public void refusedUpdateShowsServersError() {
        DashboardActivity dashboard = login(BRANCH, BRANCH_PWD, BRANCH_MOBILE);
        // Changed after login, so the profile screen and its save go out for center 99, which the
        // server has no profile for.
        SharedPref.getInstance(app()).setSharedPrefString("SHARED_USER_CENTER_NO", "99");
        dashboard.findViewById(R.id.toolbar_profile).performClick();
        UpdateActivity update = next(UpdateActivity.class);
        Spinner states = update.findViewById(R.id.spinner_state);
        // Only the state list is awaited, since there is no profile to fill the fields.
        waitUntil(() -> states.getAdapter() != null);
        // The expected message has two spaces after "Error".
        save(update, "Error  : No profile for center 99");
    }
}
