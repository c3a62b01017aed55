/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes). The marker GoogleMap.addMarker returns.
 */
package com.google.android.gms.maps.model;

public final class Marker {
}
