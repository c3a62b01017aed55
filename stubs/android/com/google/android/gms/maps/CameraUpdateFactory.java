/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
