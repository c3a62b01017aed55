/*
 * Stand-in for com.google.android.gms.maps (the served library needs Google Play services on the
 * device, absent here, so its onMapReady never comes). Draws nothing: it keeps the added
 * markers so a run can read them.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<MarkerOptions> markers = new ArrayList<>();

    GoogleMap() {
    }

    public void setMapType(int type) {
    }

    public void setMinZoomPreference(float minZoomPreference) {
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }
}
