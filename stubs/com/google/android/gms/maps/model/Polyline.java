package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for the Maps SDK's line: what its options gave. */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }
}
