package com.calvoria.qiblaacompass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: screen setup, touch areas, the distance and bearing to the Kaaba,
 * text handling and the map's text markers.
 */
public class AppUtils {
    private static final double KAABA_LATITUDE = 21.422487;
    private static final double KAABA_LONGITUDE = 39.826206;

    /**
     * A compass is read in portrait, so every screen is held there.
     */
    public static void setupScreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Grows the child's touch area by px on every side, once the parent is laid out.
     */
    public static void expandTouchArea(View parent, View child, int px) {
        parent.post(() -> {
            Rect area = new Rect();
            child.getHitRect(area);
            area.inset(-px, -px);
            parent.setTouchDelegate(new TouchDelegate(area, child));
        });
    }

    /**
     * A tap anywhere on the layout reaches the text view.
     */
    public static void setupDistanceView(View layout, TextView textView) {
        layout.post(() -> layout.setTouchDelegate(new TouchDelegate(
                new Rect(0, 0, layout.getWidth(), layout.getHeight()), textView)));
    }

    /**
     * A tap anywhere on the layout reaches the button; a disabled button stays inert.
     */
    public static void setupButtonLayout(View layout, TextView button) {
        setupDistanceView(layout, button);
    }

    /**
     * Haversine distance in metres between two points, with the height difference el1 - el2.
     */
    public static double distance(double lat1, double lat2, double lon1, double lon2, double el1, double el2) {
        final int earthRadiusKm = 6371;
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lon2 - lon1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadiusKm * c * 1000;
        double height = el1 - el2;
        return Math.sqrt(Math.pow(distance, 2) + Math.pow(height, 2));
    }

    /**
     * Initial great-circle bearing from the location to the Kaaba, in degrees from -180 to 180.
     */
    public static double calculateBearing(Location location) {
        double lat1 = Math.toRadians(location.getLatitude());
        double lat2 = Math.toRadians(KAABA_LATITUDE);
        double deltaLon = Math.toRadians(KAABA_LONGITUDE - location.getLongitude());
        double y = Math.sin(deltaLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
        return Math.toDegrees(Math.atan2(y, x));
    }

    public static double roundTo(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Trimmed, so blank input becomes empty.
     */
    public static String normalizeSearchText(String text) {
        return text.trim();
    }

    public static String[] split(String line, String delimiter) {
        return line.split(Pattern.quote(delimiter));
    }

    /**
     * Draws the text over the background drawable and adds it to the map as a marker icon.
     */
    public static void addTextMarker(Context context, GoogleMap map, LatLng position, String text,
                                     int backgroundRes, int textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int padding = textBounds.height();
        int width = textBounds.width() + 2 * padding;
        int height = textBounds.height() + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = ContextCompat.getDrawable(context, backgroundRes);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        canvas.drawText(text, width / 2f, height / 2f - textBounds.exactCenterY(), paint);

        map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }
}
