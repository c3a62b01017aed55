/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes). Holds only the target position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
