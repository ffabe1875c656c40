package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's camera moves. newLatLngBounds fits the bounds into the size less the
 * padding in Web Mercator, where the world is 256 dp wide at zoom 0.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        double west = (bounds.southwest.longitude + 180) / 360;
        double east = (bounds.northeast.longitude + 180) / 360;
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        double worldDp = 256 * Resources.getSystem().getDisplayMetrics().density;
        double zoomX = Math.log((width - 2 * padding) / (worldDp * Math.max(east - west, 1e-9))) / Math.log(2);
        double zoomY = Math.log((height - 2 * padding) / (worldDp * Math.max(south - north, 1e-9))) / Math.log(2);
        float zoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
        double centerY = (north + south) / 2;
        double centerLatitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY))));
        LatLng center = new LatLng(centerLatitude, (west + east) / 2 * 360 - 180);
        return new CameraUpdate(center, zoom);
    }

    /** 0 at the top of the world map, 1 at its bottom. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
