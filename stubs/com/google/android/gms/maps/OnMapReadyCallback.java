package com.google.android.gms.maps;

/** Stand-in for the Maps SDK's callback (the SDK draws only through Google Play services). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
