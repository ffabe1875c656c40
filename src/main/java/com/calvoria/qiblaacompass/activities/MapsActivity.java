/*
 * Shows a map with the selected place, the Kaaba, a red line between them and a distance label.
 * Coordinates and a title arrive as intent extras lat, lon and city. If both coordinates are 0.0,
 * a warning toast appears, but the map is still drawn. The map loads asynchronously, so map stays
 * null until onMapReady, and every camera button does nothing before then.
 */
package com.calvoria.qiblaacompass.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.utils.ActivityUtils;
import com.calvoria.qiblaacompass.utils.AppUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    private GoogleMap map;
    private double latitude;
    private double longitude;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        AppUtils.setupScreen(this);
        ImageView backImage = (ImageView) findViewById(R.id.mapBackImage);
        backImage.setOnClickListener(this::onBackClicked);
        AppUtils.expandTouchArea(findViewById(R.id.mapBackgroundLayout), backImage, 100);

        findViewById(R.id.mapLocateHere).setOnClickListener(this::onLocateClicked);
        findViewById(R.id.mapKabaa).setOnClickListener(this::onKaabaClicked);
        findViewById(R.id.mapPlus).setOnClickListener(this::onZoomInClicked);
        findViewById(R.id.mapMinus).setOnClickListener(this::onZoomOutClicked);

        latitude = getIntent().getDoubleExtra("lat", 0.0);
        longitude = getIntent().getDoubleExtra("lon", 0.0);
        cityName = getIntent().getStringExtra("city");

        // Both extras default to 0.0 when missing, so this catches an intent sent without a
        // location; an explicit (0.0, 0.0) is treated the same way.
        if (latitude == 0.0 && longitude == 0.0) {
            if(ActivityUtils.isActivityAlive(this)) {
                Toast.makeText(this, "Latitude and longitude are 0.0! Please find location with GPS or searching!", Toast.LENGTH_LONG).show();
            }
        }

        // Without this fragment in the layout, onMapReady never runs and map stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null)
            mapFragment.getMapAsync(this);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onLocateClicked(View v) {
        moveToUserLocation();
    }

    private void onKaabaClicked(View v) {
        moveToKaaba();
    }

    private void onZoomInClicked(View v) {
        zoomIn();
    }

    private void onZoomOutClicked(View v) {
        zoomOut();
    }

    private void moveToUserLocation() {
        if (map != null) {
            LatLng userLocation = new LatLng(latitude, longitude);

            map.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
        }
    }

    private void moveToKaaba() {
        if (map != null) {
            // Same fixed Kaaba coordinates as in onMapReady; change both together.
            LatLng kabaLocation = new LatLng(21.422487, 39.826206);

            map.moveCamera(CameraUpdateFactory.newLatLng(kabaLocation));
        }
    }

    private void zoomIn() {
        if (map != null && map.getCameraPosition() != null) {
            float currentZoom = map.getCameraPosition().zoom;
            // Stays below level 21: from 19.5 it animates to 20.5, while from 20.0 it does nothing
            // because 21 is not below 21.
            if(currentZoom + 1 < 21) {
                map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom + 1));
            }
        }
    }

    private void zoomOut() {
        if (map != null && map.getCameraPosition() != null) {
            float currentZoom = map.getCameraPosition().zoom;
            // Keeps the result above 0: from 1.5 it animates to 0.5, while from 1.0 it does
            // nothing.
            if(currentZoom - 1 > 0) {
                map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom - 1));
            }
        }
    }

    /**
     * Marks the selected location and the Kaaba, joins them with a line labelled with the
     * distance, and fits both points into view.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        LatLng userLocation = new LatLng(latitude, longitude);
        LatLng kabaLocation = new LatLng(21.422487, 39.826206);

        map.addMarker(new MarkerOptions().position(userLocation).title(cityName));

        // This immediate jump is superseded by the animated fit to both points at the end of the
        // method.
        map.moveCamera(CameraUpdateFactory.newLatLng(userLocation));

        map.addPolyline(new PolylineOptions()
                .add(userLocation, kabaLocation)
                .width(5)
                .color(Color.RED));

        map.addMarker(new MarkerOptions()
                .position(kabaLocation)
                .visible(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.kabe)));

        // Plain average of the two coordinates, used to place the label: a place at (41.0, 29.0)
        // gives (31.2112435, 34.413103).
        double lat = (latitude + 21.422487) / 2;
        double lon = (longitude + 39.826206) / 2;

        LatLng midPoint = new LatLng(lat, lon);
        // The argument order is both latitudes, then both longitudes, then two zeros. The result
        // is divided by 1000 and cast to int, truncating toward zero, so 4567890.7 becomes 4567
        // and the label reads "4567 km".
        int distance = (int) (AppUtils.distance(latitude, 21.422487, longitude, 39.826206, 0, 0) / 1000);
        String text = distance + " km";
        AppUtils.addTextMarker(this, map, midPoint, text, R.drawable.distance_holder, 9, Color.WHITE);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(userLocation);
        builder.include(kabaLocation);
        final LatLngBounds bounds = builder.build();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Padding is 30% of the shorter screen side: on a 1080 by 1920 screen it is 324 pixels.
        int padding = (int) (Math.min(width, height) * (0.3));

        // Uses the full display size as the map size when fitting the bounds.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        map.animateCamera(cu);
    }
}
