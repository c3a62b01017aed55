/*
 * Reads one last-known position when constructed and keeps it for the getters; nothing refreshes
 * it afterwards. If neither location permission is granted, there is no LocationManager, or no
 * enabled provider has a cached fix, the coordinates stay 0 and the flag stays false. Callers
 * should check getIsGPSTrackingEnabled before trusting the coordinates. getLocality
 * reverse-geocodes whatever coordinates are held. showSettingsAlert offers a jump to the device's
 * location settings.
 */
package com.veldezo.distributor.Utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.veldezo.distributor.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSTracker {

    private final Context mContext;
    /**
     * True only once a provider returned a cached fix, not merely when GPS is switched on.
     */
    private boolean isGPSTrackingEnabled = false;
    private double latitude = 0;
    private double longitude = 0;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        // Either fine or coarse permission is enough; only when both are missing does it return
        // early, leaving the zero defaults.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Only enabled providers are consulted, and getLastKnownLocation returns a cached fix
        // without waiting, so a provider with no cached fix yields null.
        List<String> enabledProviders = locationManager.getProviders(true);
        // GPS is tried before network and the first non-null fix wins; for example, GPS enabled
        // without a fix plus network with one gives the network position.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (enabledProviders.contains(provider)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    isGPSTrackingEnabled = true;
                    return;
                }
            }
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks for at most one address for the held coordinates and returns null on IOException or
     * when nothing is found; with no fix it still queries 0,0.
     */
    public String getLocality(Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The dialog is built on mContext, so the tracker must hold an Activity context for it to
     * show; Settings opens the location-source screen and the other button just dismisses.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
