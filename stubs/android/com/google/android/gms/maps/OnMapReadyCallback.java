/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
