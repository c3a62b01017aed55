/*
 * Pin-code search screen that shows results for an entered code either as markers on an embedded
 * Google MapView or as a RecyclerView list, with two buttons switching which one is visible. When
 * onMapReady delivers the GoogleMap, the map starts with one marker at the coordinates in
 * Constants.LAT and Constants.LONG, labeled by reverse geocoding. A search from the button or the
 * keyboard's search action calls an authenticated Retrofit endpoint, and a non-empty reply
 * replaces all markers and sets a new list adapter. Every lifecycle call and the saved state are
 * forwarded to the MapView, which needs them to render and restore.
 */
package com.veldezo.distributor.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.veldezo.distributor.Adapters.GetPinCodeAdapter;
import com.veldezo.distributor.Models.GetPinCode;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ApiClient;
import com.veldezo.distributor.Utils.Constants;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.SharedPref;
import com.veldezo.distributor.interfaces.ApiInterface;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPinCodeActivity extends ManageAppListeners implements OnMapReadyCallback {

    /**
     * Starts as an empty GetPinCode and is replaced by each search reply body, which the list
     * adapter then receives.
     */
    GetPinCode pinCodeList;
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    private Button btnSearch, btnmap, btnbranchList;
    private View mapSelect, branchLisstSelect;
    private MapView mapView;
    private RecyclerView branchListView;
    private TextInputEditText editTextSearch;
    /**
     * Null until onMapReady runs; a search reply that comes before then fills only the list.
     */
    private GoogleMap gmap;

    public void doAction(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pincode);
        setToolbar();
        btnmap = findViewById(R.id.btn_map);
        mapView = findViewById(R.id.mapView);
        branchListView = findViewById(R.id.recycler_pincode_center_list);
        btnbranchList = findViewById(R.id.btn_branch_list);
        mapSelect = findViewById(R.id.map_select);
        branchLisstSelect = findViewById(R.id.branchlist_select);
        editTextSearch = findViewById(R.id.edt_search);
        btnSearch = findViewById(R.id.btn_search);

        pinCodeList = new GetPinCode();

        // Fixed size lets RecyclerView skip relayout of itself when adapter content changes.
        branchListView.setHasFixedSize(true);
        branchListView.setLayoutManager(new LinearLayoutManager(this));

        // The map's own saved state lives in a nested bundle written by onSaveInstanceState; on
        // first launch it stays null and the MapView starts fresh.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
        }

        mapView.onCreate(mapViewBundle);
        // The map arrives later through onMapReady; nothing is drawn on it until then.
        mapView.getMapAsync(this);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPinCodeDetails();
                hideKeyboard(SearchPinCodeActivity.this);
            }
        });

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadPinCodeDetails();
                    hideKeyboard(SearchPinCodeActivity.this);
                    return true;
                }
                return false;
            }
        });

        // Map tab shows the map and its indicator and hides the list and its indicator; the list
        // tab below does the reverse, so exactly one of the two is visible after either tap.
        btnmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.setVisibility(View.VISIBLE);
                branchListView.setVisibility(View.GONE);
                mapSelect.setVisibility(View.VISIBLE);
                branchLisstSelect.setVisibility(View.GONE);
                btnmap.setHighlightColor(Color.GRAY);
            }
        });

        btnbranchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(SearchPinCodeActivity.this);
                branchListView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
                branchLisstSelect.setVisibility(View.VISIBLE);
                mapSelect.setVisibility(View.GONE);
                btnbranchList.setHighlightColor(Color.GRAY);
            }
        });

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Hiding by window token needs a focused EditText still attached to a window; otherwise
        // the window's soft-input mode is set to always hidden, which also affects later focus
        // changes.
        if (view != null && view.getWindowToken() != null && EditText.class.isAssignableFrom(view.getClass())) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void loadPinCodeDetails() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Trimming is used only for the emptiness check; the untrimmed text is what gets sent, so
        // " 123456 " reaches the server with its spaces.
        if (editTextSearch.getText().toString().trim() == null || editTextSearch.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter PinCode", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            // The token from SharedPref is sent as a Bearer authorization value.
            Call<GetPinCode> call = api.getPinCodeDetails(editTextSearch.getText().toString(), "Bearer " + SharedPref.getInstance(getApplicationContext()).getToken());
            call.enqueue(new Callback<GetPinCode>() {
                @Override
                public void onResponse(Call<GetPinCode> call, Response<GetPinCode> response) {

                    // The body is stored before the status check; only a successful reply changes
                    // the map and list, and an empty result clears them and says so.
                    pinCodeList = response.body();
                    if (response.isSuccessful())
                    {
                        if (pinCodeList.getResult().size() > 0)
                        {
                            // Clears the initial location marker and any earlier results before
                            // adding the new ones.
                            if (gmap != null)
                            {
                                gmap.clear();
                            }
                            for (int i = 0 ; i < pinCodeList.getResult().size() ; i++)
                            {
                                // Missing coordinates fall back to 0.0: an empty lat leaves both
                                // at 0.0, and a present lat with an empty long also leaves both at
                                // 0.0 because neither is parsed; both are parsed only when both
                                // are non-empty.
                                double lat = 0.0,lng = 0.0;
                                if (pinCodeList.getResult().get(i).getLat() == null || pinCodeList.getResult().get(i).getLat().equalsIgnoreCase(""))
                                {
                                    lat = 0.0;
                                }
                                else if (pinCodeList.getResult().get(i).getLong() == null || pinCodeList.getResult().get(i).getLong().equalsIgnoreCase(""))
                                {
                                    lng = 0.0;
                                }
                                else
                                {
                                    lat = Double.parseDouble(pinCodeList.getResult().get(i).getLat());
                                    lng = Double.parseDouble(pinCodeList.getResult().get(i).getLong());
                                }
                                LatLng Item = new LatLng(lat, lng);
                                if (gmap != null)
                                {
                                    gmap.addMarker(new MarkerOptions()
                                            .position(Item)
                                            .title(pinCodeList.getResult().get(i).getCityName())
                                            .snippet(pinCodeList.getResult().get(i).getStateName()));
                                    // The camera moves to each marker in turn, so it ends centered on
                                    // the last result.
                                    gmap.moveCamera(CameraUpdateFactory.newLatLng(Item));
                                }

                            }
                            // The adapter gets the whole reply object, not just the result list.
                            GetPinCodeAdapter adapter = new GetPinCodeAdapter(getApplicationContext(), pinCodeList);
                            branchListView.setAdapter(adapter);
                        }
                        else
                        {
                            if (gmap != null)
                            {
                                gmap.clear();
                            }
                            branchListView.setAdapter(new GetPinCodeAdapter(getApplicationContext(), pinCodeList));
                            Toast.makeText(getApplicationContext(), "No Center Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A failure is shown in a message; the map and list keep their current content.
                @Override
                public void onFailure(Call<GetPinCode> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "on Failure:" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gmap = googleMap;
        gmap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Keeps the user from zooming out below level 12.
        gmap.setMinZoomPreference(12);



        // Reverse geocodes the fixed coordinates from Constants, asking for at most one address;
        // an IOException is only printed and leaves addresses null, so the marker then has a null
        // title and snippet.
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(
                    Double.parseDouble(Constants.LAT), Double.parseDouble(Constants.LONG), 1); // at most 1 result
        } catch (IOException e) {
            e.printStackTrace();
        }
        String address = null;
        String city = null;
        if (addresses != null && !addresses.isEmpty()) {
            address = addresses.get(0).getAddressLine(0);
            city = addresses.get(0).getAddressLine(1);
        }

        // The marker is placed at the Constants coordinates whether or not geocoding found an
        // address.
        LatLng latLng = new LatLng(Double.parseDouble(Constants.LAT), Double.parseDouble(Constants.LONG));
        gmap.addMarker(new MarkerOptions().position(latLng).title(address).snippet(city));
        gmap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses the nested bundle if present, else creates and attaches it, then lets the MapView
        // write its state into it for onCreate to read back.
        Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }
        mapView.onSaveInstanceState(mapViewBundle);
    }

    /**
     * Decodes the resource with BitmapFactory and scales it to a 120 by 120 pixel bitmap without
     * filtering, wrapped as a marker icon descriptor.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        int height = 120;
        int width = 120;
        return BitmapDescriptorFactory.fromBitmap(
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), vectorResId), width, height, false));
    }

    /**
     * MapView does not follow the activity lifecycle by itself; each callback here is forwarded to
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }


    /**
     * Pause and destroy go to the MapView before super, while start and resume go after super, so
     * the map starts after the activity and stops before it.
     */
    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * The title is set only when an action bar exists.
     */
    private void setToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Pincode Search");
        }
    }
}
