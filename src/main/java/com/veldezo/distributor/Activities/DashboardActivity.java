/*
 * Loads the consignment type names and ids into static lists that other screens read, gets the
 * device location into Constants, and shows a grid of feature tiles. onCreate starts the type
 * fetch if the lists are not filled yet, asks for fine location, and sets feature flags in
 * Constants depending on whether BRANCH_ID is 0. Only then does it build the grid, because each
 * tile's visibility is read from those flags at build time. A tile tap goes through SetGridClick,
 * which opens no screen until a location has been stored and otherwise maps the tile id to an
 * activity.
 */
package com.veldezo.distributor.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldezo.distributor.Adapters.DashboardAdapter;
import com.veldezo.distributor.Models.ConsTypeListResult;
import com.veldezo.distributor.Models.DashBoardData;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.GPSTracker;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends ManageAppListeners {

    /**
     * Parallel lists: the name at index i belongs to the id at index i, which lets
     * GetRatesActivity turn a spinner position into an id. Being static, they outlive this
     * activity, so the fetch is skipped once they hold data. They stay null until the first
     * successful response.
     */
    public static ArrayList<String> consTypeNameList;
    public static ArrayList<Integer> consTypeIdList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The dialog must exist before getRegulerUseData, which shows it and hands it to the
        // network callback for dismissal.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait.......");
        getRegulerUseData();
        // Only reads the location now if permission is already granted. Otherwise the request is
        // asynchronous, and the location is read later in onRequestPermissionsResult.
        if(GetLocationPermission()){
            GetLocation();
        }

        // Branch 0 turns on INWARD and hides the profile button. Any other branch turns on PROFILE
        // instead and shows the button. Flags not assigned in either branch, such as
        // CHANGE_REQUEST or GET_RATE, keep whatever value Constants already holds.
        if (Constants.BRANCH_ID == 0) {
            Constants.INWARD = true;
            Constants.INWARD_FROM_CENTER = true;
            Constants.INWARD_FROM_RO = true;
            Constants.OUTWARD_TO_CENTER = true;
            Constants.OUTWARD_TO_RO = true;
            Constants.Search_INWARD_OUTWARD = true;
            Constants.NETWORK = true;

            findViewById(R.id.toolbar_profile).setVisibility(View.GONE);
        } else {
            Constants.OUTWARD_TO_CENTER = true;
            Constants.OUTWARD_TO_RO = true;
            Constants.INWARD_FROM_CENTER = true;
            Constants.INWARD_FROM_RO = true;
            Constants.Search_INWARD_OUTWARD = true;
            Constants.NETWORK = true;
            Constants.PROFILE = true;
            findViewById(R.id.toolbar_profile).setVisibility(View.VISIBLE);
        }
        // Must run after the flags above, since setupGrid copies each flag into its tile when the
        // grid is built.
        GridView gridView = findViewById(R.id.grid_images);
        setupGrid(gridView);
    }

    private void getRegulerUseData() {

        // Fetches when the id list is null or empty, or the name list is null. A response flagged
        // as an error leaves both lists empty but non-null, so the next onCreate fetches again.
        if (consTypeIdList == null || consTypeIdList.isEmpty() || consTypeNameList == null) {
            progressDialog.show();
            getConsTypeList(progressDialog);
        }

    }

    /**
     * Returns true only when the location can be read right away. Below API 23, permissions are
     * granted at install, so no runtime check is needed. The request code 112 is the one
     * onRequestPermissionsResult matches.
     */
    private boolean GetLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 112);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Stores latitude, longitude and locality in Constants as strings for SetGridClick's guard to
     * test. When tracking is disabled, it shows the tracker's settings alert and leaves Constants
     * unchanged.
     */
    private void GetLocation() {
        GPSTracker gpsTracker = new GPSTracker(DashboardActivity.this);
        if
        (gpsTracker.getIsGPSTrackingEnabled()) {
            Constants.LAT = String.valueOf(gpsTracker.getLatitude());
            Constants.LONG = String.valueOf(gpsTracker.getLongitude());
            Constants.CITY = String.valueOf(gpsTracker.getLocality(this));
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the code sent by GetLocationPermission is handled. Other request codes fall
            // through with no action.
            case 112: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Checks the permission again before reading the location, even though
                    // grantResults already reported it as granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {

                        GetLocation();
                    }
                }
                return;
            }
        }
    }

    /**
     * Each tile has a fixed id, and that id is what SetGridClick switches on, not the tile's grid
     * position. Tiles are added in this order, so filtering keeps the on-screen order. A null
     * gridView leaves the screen without tiles.
     */
    private void setupGrid(GridView gridView) {
        if (gridView != null) {
            ArrayList<DashBoardData> models = new ArrayList<>();

            DashBoardData dashBoardData = new DashBoardData();
            dashBoardData.setId(0);
            dashBoardData.setTitle(getString(R.string.inward));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.INWARD);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(2);
            dashBoardData.setTitle(getString(R.string.change_request));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.CHANGE_REQUEST);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(3);
            dashBoardData.setTitle(getString(R.string.search_delivery));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.Search_DELIVERY_OFFICE);
            models.add(dashBoardData);


            dashBoardData = new DashBoardData();
            dashBoardData.setId(7);
            dashBoardData.setTitle(getString(R.string.doc_required));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.DOC_REQUIRED);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(9);
            dashBoardData.setTitle("Inward From Center");
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.INWARD_FROM_CENTER);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(10);
            dashBoardData.setTitle("Inward From RO");
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.INWARD_FROM_RO);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(11);
            dashBoardData.setTitle("Outward to Center");
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.OUTWARD_TO_CENTER);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(12);
            dashBoardData.setTitle("Outward to RO");
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.OUTWARD_TO_RO);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(13);
            dashBoardData.setTitle("Inward RO");
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.INWARD_RO);
            models.add(dashBoardData);


            dashBoardData = new DashBoardData();
            dashBoardData.setId(8);
            dashBoardData.setTitle(getString(R.string.search_inward_outward));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.Search_INWARD_OUTWARD);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(1);
            dashBoardData.setTitle(getString(R.string.network));
            dashBoardData.setImgs(R.drawable.network);
            dashBoardData.setVisibale(Constants.NETWORK);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(4);
            dashBoardData.setTitle(getString(R.string.search_booking));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.Search_BOOKING_OFFICE);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(5);
            dashBoardData.setTitle(getString(R.string.get_rate));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.GET_RATE);
            models.add(dashBoardData);

            dashBoardData = new DashBoardData();
            dashBoardData.setId(6);
            dashBoardData.setTitle(getString(R.string.volumetrics));
            dashBoardData.setImgs(R.drawable.inward);
            dashBoardData.setVisibale(Constants.VOLUMETRICS);
            models.add(dashBoardData);

            // Only tiles whose flag is true reach the adapter. With every flag false, the adapter
            // gets an empty list.
            ArrayList<DashBoardData> dashBoardDataList = new ArrayList<>();
            for (DashBoardData data : models) {
                if (data.isVisibale())
                    dashBoardDataList.add(data);
            }

            gridView.setAdapter(new DashboardAdapter(this, dashBoardDataList));
        }

    }

    /**
     * Opens the screen for a tile's id, but only once a location is known.
     */
    public void SetGridClick(DashBoardData dashBoardData) {
        // Without a known location, ask for it again instead of opening the screen
        if (Constants.LONG == null || Constants.LAT == null || Constants.CITY == null ||
                Constants.LAT.equals("0") || Constants.LONG.equals("0") || Constants.CITY.equals("")) {

            if(GetLocationPermission()){
                GetLocation();
            }

            return;
        }
        // Most tiles open Inward, told apart by the ALL_INWARD extra: ids 0 and 13 send 6, 9 sends
        // 2, 10 sends 3, 11 sends 4 and 12 sends 5. For 11 and 12 the title is "Outward". An id
        // with no case opens nothing.
        switch (dashBoardData.getId()) {
            case 0:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 6).putExtra("ALL_INWARD_TITLE", "Inward"));
                break;
            case 1:
                startActivity(new Intent(DashboardActivity.this, NetworkActivity.class));
                break;
            case 4:
                startActivity(new Intent(DashboardActivity.this, SearchPinCodeActivity.class));
                break;
            case 5:
                startActivity(new Intent(DashboardActivity.this, GetRatesActivity.class));
                break;
            case 6:
                startActivity(new Intent(DashboardActivity.this, VolumetricActivity.class));
                break;
            case 8:
                startActivity(new Intent(DashboardActivity.this, InwardSearchActivity.class));
                break;
            case 9:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 2).putExtra("ALL_INWARD_TITLE", "Inward"));
                break;
            case 10:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 3).putExtra("ALL_INWARD_TITLE", "Inward"));
                break;
            case 11:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 4).putExtra("ALL_INWARD_TITLE", "Outward"));
                break;
            case 12:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 5).putExtra("ALL_INWARD_TITLE", "Outward"));
                break;
            case 13:
                startActivity(new Intent(DashboardActivity.this, Inward.class).putExtra("ALL_INWARD", 6).putExtra("ALL_INWARD_TITLE", "Inward"));
                break;
        }
    }

    /**
     * Builds a dialog whose positive button starts the system notification-listener settings
     * screen by its action string. The negative button only cancels the dialog.
     */
    private void OpenNotificationAcceessPermissionSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
        builder.setTitle("No notification access");
        builder.setMessage("Turn on notification access from setting.");
        builder.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DashboardActivity.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Dispatches on the clicked view's id, so only the toolbar profile and logout views do
     * anything here.
     */
    public void doAction(View view) {
        switch (view.getId()) {
            case R.id.toolbar_profile:
                startActivity(new Intent(DashboardActivity.this, UpdateActivity.class));
                break;
            case R.id.toolbar_logout:
                // finishAffinity closes this task's activities. isFromDashboard is set before
                // LoginActivity starts, so that screen can read it on creation.
                finishAffinity();
                Constants.isFromDashboard = true;
                startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                break;
        }
    }

    private void getConsTypeList(ProgressDialog progressBar) {
        // Sends the token saved in SharedPref as a bearer header. The call is asynchronous, so the
        // lists fill in after onCreate has already returned.
        ApiClient.getClient().create(ApiInterface.class).getConsTypeList("Bearer " + SharedPref.getInstance(this).getToken()).enqueue(new Callback<ConsTypeListResult>() {
            @Override
            public void onResponse(Call<ConsTypeListResult> call, Response<ConsTypeListResult> response) {
                if (response != null && response.isSuccessful()) {
                    // Both lists are replaced with fresh empty ones before the error flag is
                    // checked. An error reply therefore leaves them empty rather than null, and
                    // getRegulerUseData will fetch again.
                    consTypeNameList = new ArrayList<String>();
                    consTypeIdList = new ArrayList<>();
                    progressBar.dismiss();
                    ConsTypeListResult result = response.body();
                    if (!result.isError()) {
                        // Appends name and id from the same result entry together, which keeps the
                        // two lists index-aligned.
                        for (int i = 0; i < result.getResult().size(); i++) {
                            consTypeNameList.add(result.getResult().get(i).getTypeName());
                            consTypeIdList.add(result.getResult().get(i).getTypeID());
                        }

                    } else {
                        Message.showToast(getApplicationContext(), result.getMessage());
                    }
                } else {
                    progressBar.dismiss();
                    Message.showToast(getApplicationContext(), Message.errorText(response));
                }
            }

            @Override
            public void onFailure(Call<ConsTypeListResult> call, Throwable t) {
                // The dismissal is guarded by isShowing, and any exception from dismiss is
                // swallowed, so the failure toast still appears.
                if (progressBar != null && progressBar.isShowing()) {
                    try {
                        progressBar.dismiss();
                    } catch (Exception e) {
                    }
                }
                Message.showToast(getApplicationContext(), "on Failure:" + t.getLocalizedMessage());
            }
        });

    }
}
