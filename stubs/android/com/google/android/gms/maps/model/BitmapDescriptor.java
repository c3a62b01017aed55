/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes). Holds the marker bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
