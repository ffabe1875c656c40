/*
 * Runs the qibla compass screen. It gets a position from the GPS or network provider, or from a
 * place picked in SearchActivity, turns it into a city name and a bearing to the Kaaba, and turns
 * the compass face and needle from orientation sensor readings. latitude, longitude and
 * qiblaBearing are the shared state: location callbacks and the search result write them, and the
 * sensor callback, the distance toast and the map screen read them, with (0,0) meaning no fix yet.
 * Clicks on views, the menu and the drawer go through helpers that call nextAdStep to decide
 * whether an interstitial is shown first. Lifecycle callbacks re-register the sensor, retry
 * location after the settings screen, and use linkOpenState to decide when a Unity ad is shown on
 * resume.
 */
package com.calvoria.qiblaacompass.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.b.AdManager;
import com.calvoria.qiblaacompass.g.RemoteConfigHelper;
import com.calvoria.qiblaacompass.c.RateDialog;
import com.calvoria.qiblaacompass.utils.ActivityUtils;
import com.calvoria.qiblaacompass.utils.AppUtils;
import com.calvoria.qiblaacompass.utils.NotificationHelper;
import com.calvoria.qiblaacompass.utils.PreferenceHelper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.List;
import java.util.Locale;

import tech.oak.ad_facade.Banner;
import tech.oak.ad_facade.InterstitialAd;

/**
 * Besides being the screen, the activity is its own sensor listener and drawer item listener, so
 * onSensorChanged and onNavigationItemSelected are called on it directly.
 */
public class MainActivity extends BaseActivity implements
        SensorEventListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it outlives a recreated activity in the same process. onCreate sets it after the
     * first run, which limits the homepage popup to the first onCreate per process.
     */
    private static boolean popupShown;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] and [1] and needs both
     * of them granted.
     */
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private ImageView needleView;
    private ImageView compassView;
    private InterstitialAd startupAd;
    private InterstitialAd firstInterstitial;
    private InterstitialAd secondInterstitial;
    private Banner topHomeBanner;
    /**
     * Stays null until the Unity listener reports a ready placement named "onresume" in any letter
     * case, and showUnityAd does nothing while it is null.
     */
    private String unityPlacement;
    private double altitude;
    /**
     * Kept in 0 to 360 by updateLocation. It is 0 until the first fix, so early sensor events aim
     * the needle at minus the heading.
     */
    private double qiblaBearing;
    private TextView degreeText;
    private TextView cityText;
    private String address;
    private String city;
    /**
     * Time in milliseconds of the last Unity ad shown. showUnityAd waits until 60000 ms have
     * passed since then.
     */
    private long lastUnityAdTime = 0;
    /**
     * latitude and longitude both 0 is the "no fix yet" marker checked by the toasts,
     * resumeLocationCheck and updateLocation.
     */
    private double latitude = 0d;
    private double longitude = 0d;
    /**
     * Set by either button of the GPS dialog. After that, startLocationUpdates no longer shows the
     * dialog while this activity lives.
     */
    private boolean gpsDialogDismissed = false;
    /**
     * True only when the user chose to open location settings. resumeLocationCheck retries
     * location only in that case.
     */
    private boolean openedLocationSettings = false;
    /**
     * Start angle of the next compass animation, so each rotation continues from where the last
     * one stopped.
     */
    private double lastCompassAngle = 0;
    /**
     * Start angle of the next needle animation. Both the sensor path and the no-sensor path in
     * updateLocation write it.
     */
    private double lastNeedleAngle = 0;
    /**
     * Decides who moves the needle: onSensorChanged when true, updateLocation when false.
     */
    private boolean magnetometerSupported = false;
    /**
     * Incremented before each use and shared by every action that goes through nextAdStep.
     */
    private int adStepCounter = 0;
    /**
     * A location picked in search sets this to false so that live provider updates don't overwrite
     * it. refreshLocation sets it back to true.
     */
    private boolean updateLocationEnabled = true;
    /**
     * Only the latest listener is kept. startLocationUpdates removes the old one before making a
     * new one, and onDestroy removes it.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The stored preference sets both the drawer switch and whether notifications are
        // scheduled at start.
        boolean notificationChecked = PreferenceHelper.isNotificationEnabled(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_header_title));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The default drawer indicator is off and a custom icon is used, so the click listener
        // below has to open and close the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.menu_icon, getTheme()));

        toggle.setToolbarNavigationClickListener(v -> { // menu button
            if (drawer.isDrawerVisible(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else
                drawer.openDrawer(Gravity.START);
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // The switch is the action view of the notification item. Its changes arrive through this
        // listener, which is why onNavigationItemSelected does nothing for that item.
        SwitchCompat notificationSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_notification).getActionView();

        notificationSwitch.setChecked(notificationChecked);
        notificationSwitch.setOnCheckedChangeListener(this::onNotificationToggled);

        degreeText = (TextView) findViewById(R.id.maDegree);
        degreeText.setOnClickListener(this::onDegreeClick);

        cityText = (TextView) findViewById(R.id.maCity);
        cityText.setOnClickListener(this::onCityClick);

        TextView distanceText = (TextView) findViewById(R.id.maDistance);
        AppUtils.setupDistanceView(findViewById(R.id.maDistanceLayout), distanceText);
        distanceText.setOnClickListener(this::onDistanceClick);

        needleView = (ImageView) findViewById(R.id.maNeedle);
        needleView.setOnClickListener(this::onNeedleClick);

        compassView = (ImageView) findViewById(R.id.maCompass);
        compassView.setOnClickListener(this::onCompassClick);

        TextView infoText = (TextView) findViewById(R.id.maInformation);

        // Scheduled on every creation while enabled, not only when the switch is turned on.
        if (notificationChecked)
            NotificationHelper.scheduleNotifications(this);

        loadTopHomeBanner();

        loadBottomBanner();
        setupCustomBanner();

        if (RemoteConfigHelper.getRemoteBoolean("UNITY_AD_SHOW"))
            initUnityAds();

        // Shown only when no earlier onCreate in this process has run and the remote flag is on.
        // popupShown is set at the end of onCreate either way.
        if (!popupShown && RemoteConfigHelper.getRemoteBoolean("HOMEPAGE_POPUP_SHOW")) {
            showHomepagePopup();
        }

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor supplies the azimuth in values[0]. Whether it exists decides how
        // the needle is driven for the rest of the activity's life.
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            magnetometerSupported = true;
            infoText.setText("Magnetometer is supported");
        } else {
            magnetometerSupported = false;
            infoText.setText("Magnetometer is not supported !!");
        }

        // Location is first asked for 3 s after creation, through the same path as the refresh
        // menu item.
        new Handler().postDelayed(this::refreshLocation, 3000);


        // The startup ad shows itself once loaded through the listener, and loading starts 5 s
        // after creation.
        startupAd = AdManager.getMainAd(this);
        if (startupAd != null)
            startupAd.setOnLoadedListener(this::showStartupAd);
        new Handler().postDelayed(this::loadStartupAd, 5000);

        // Both menu interstitials are loaded now, so nextAdStep's choice can be shown right away
        // when it comes up.
        firstInterstitial = AdManager.getFirstMenuAd(this);
        if (firstInterstitial != null) {
            firstInterstitial.load();
            firstInterstitial.setAutoReload(true);
        }

        secondInterstitial = AdManager.getSecondMenuAd(this);
        if (secondInterstitial != null) {
            secondInterstitial.load();
            secondInterstitial.setAutoReload(true);
        }

        if (!popupShown)
            popupShown = true;
    }

    private void onNotificationToggled(CompoundButton v, boolean isChecked) {
        setNotificationEnabled(isChecked);
    }

    private void onDegreeClick(View v) {
        showDistanceWithAd();
    }

    private void onCityClick(View v) {
        showCityToast();
    }

    private void onDistanceClick(View v) {
        showDistanceWithAd();
    }

    private void onNeedleClick(View v) {
        openMap();
    }

    private void onCompassClick(View v) {
        openMap();
    }

    private void loadStartupAd() {
        if (startupAd != null)
            startupAd.load();
    }

    // ad
    protected void loadTopHomeBanner() {
        // The banner is kept in a field so that onDestroy can destroy it.
        topHomeBanner = AdManager.getTopHomeBanner(this, (FrameLayout)findViewById(R.id.topBannerContainer));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (topHomeBanner != null)
            topHomeBanner.destroy();
        // Without this the provider would keep calling the listener, and so updateLocation, after
        // the activity is gone.
        if (locationListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    private void showStartupAd() {
        // Set to 2 before the ad shows, so the pause it causes isn't counted by onPause, which
        // only changes 0 to 1. No Unity ad then follows when the ad closes.
        linkOpenState = 2;
        if (startupAd != null && startupAd.isLoaded())
            startupAd.show();
    }

    /**
     * Walks AdStep in order, starting one past NONE because the counter is raised first. The first
     * call gives FIRST_INTERS (1 % 3), the second SECOND_INTERS, the third NONE (3 % 3 = 0), and
     * the cycle repeats over all ad-gated actions together.
     */
    private AdStep nextAdStep() {
        adStepCounter++;
        int enumValuesCount = AdStep.values().length;
        int selectedStepIndex = adStepCounter % enumValuesCount;

        return AdStep.values()[selectedStepIndex];
    }

    /**
     * When the chosen interstitial is missing or not loaded, the toast is shown at once. When it
     * is shown, the toast comes from the close listener after the user dismisses the ad.
     */
    private void showDistanceWithAd() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            showDistanceToast();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::showDistanceToast).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::showDistanceToast).show();
        }
        else
            showDistanceToast();
    }

    private void showDistanceToast() {
        // Checked because this can run from a delayed ad close callback after the activity is no
        // longer usable for toasts.
        if (ActivityUtils.isActive(this)) {
            String message;

            if (latitude == 0 && longitude == 0)
                message = "GPS signal not found! Please wait for a while or search location!";
            else {
                double laKaaba = 21.422487;
                double loKaaba = 39.826206;
                // The result of AppUtils.distance is divided by 1000 and cast to int, which cuts
                // off the fraction: 1234567.8 shows as 1234 km. Both height arguments are 0.
                message = "Distance between your location and KAABA is "
                        + (int) (AppUtils.distance(latitude, laKaaba, longitude, loKaaba, 0, 0) / 1000)
                        + " km.\n";
                message += "Your Latitude: " + latitude + "\nYour Longitude: " + longitude;
            }

            Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void showCityToast() {
        if (ActivityUtils.isActive(this)) {
            // address is null until a geocode or search result sets it.
            Toast toast = Toast.makeText(this, address, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void refreshLocation() {
        // Turns live updates back on, so a refresh replaces a location chosen in search.
        updateLocationEnabled = true;

        // Needs internet because updateLocation geocodes each fix. Without it no provider is asked
        // at all.
        if(AppUtils.isInternetAvailable(this))
            checkLocationPermissions();
        else if (ActivityUtils.isActive(this))
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
    }

    private void checkLocationPermissions() {
        // Both fine and coarse must be granted before updates start. Otherwise request code 1 is
        // sent to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
        else {
            ActivityCompat.requestPermissions(this, locationPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // An empty grantResults, as when the request is cancelled, fails the length check and
            // shows the toast.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                startLocationUpdates();
            else if (ActivityUtils.isActive(this))
                Toast.makeText(this, "Necessary permissions not granted...", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider on, the dialog is shown once. After either button, later calls
            // here do nothing.
            if (!networkEnabled && !gpsEnabled) {
                // neither provider is enabled

                if (!gpsDialogDismissed) {
                    showGpsDisabledDialog();
                }
            }
            else {

                // Checked again because this method is also called from onRequestPermissionsResult
                // and resumeLocationCheck.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Define a listener that responds to location updates. The one of an earlier
                    // call is removed first, so only one gets them.
                    if (locationListener != null)
                        locationManager.removeUpdates(locationListener);
                    locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Drops live fixes while a searched location is in use.
                            if (updateLocationEnabled) {
                                updateLocation(location, true);
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };

                    // GPS is preferred. The network provider is asked only when GPS is off or GPS
                    // has no cached fix, so both can end up feeding the same listener.
                    boolean locationReceived = false;

                    if (gpsEnabled) {
                        // Updates come at most every 30000 ms, with no minimum distance. The
                        // cached fix below fills the screen until the first update arrives.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 0, locationListener);

                        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            locationReceived = true;
                            updateLocation(location, true);
                        }
                    }

                    if (networkEnabled && !locationReceived) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 0, locationListener);

                        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            locationReceived = true;
                            updateLocation(location, true);
                        }
                    }

                    // Only a missing cached fix gives this toast. The "wait or search" hint is
                    // added when no earlier fix is stored either.
                    if (!locationReceived) {
                        String message = "GPS signal not found!";

                        if (latitude == 0 && longitude == 0)
                            message += " Please wait for a while or search location!";

                        if (ActivityUtils.isActive(this))
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * geocode is false when the city already came from a search result. (0,0) is treated as
     * invalid: the values are stored, but city, bearing and needle keep their old state.
     */
    private void updateLocation(Location location, boolean geocode) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();

            if (latitude == 0 && longitude == 0) {
                if (ActivityUtils.isActive(this)) {
                    Toast toast = Toast.makeText(this, "Latitude:" + latitude + ", Longitude:" + longitude, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            else {

                try {
                    if (geocode) {
                        try {
                            Geocoder geo = new Geocoder(this, Locale.getDefault());
                            List<Address> addresses;

                            // Asks for one result. An empty list or a geocoder failure throws
                            // into the catch below and keeps the city already set. The bearing
                            // and needle are still updated for this fix.
                            addresses = geo.getFromLocation(latitude, longitude, 1);
                            // The city is the text after the last '/': "A/B/C" gives "C". With no
                            // slash, lastIndexOf gives -1 and the whole line is kept.
                            address = addresses.get(0).getAddressLine(0);
                            int indexOfSlash = address.lastIndexOf("/");
                            city = address.substring(indexOfSlash + 1);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Shows the old city when geocoding failed or was skipped. A searched city was
                    // stored in the field before this call.
                    cityText.setText(city);

                    qiblaBearing = AppUtils.calculateBearing(location);
                    // Turns a negative bearing into the same direction in 0 to 360: -30 becomes
                    // 330.
                    qiblaBearing = qiblaBearing < 0 ? 360 + qiblaBearing : qiblaBearing;
                    String degreeStr = String.valueOf(AppUtils.roundTo(qiblaBearing, 2));
                    degreeText.setText(getResources().getString(R.string.qibla_title) + " " + degreeStr + "°");

                    // Without the sensor, nothing turns the needle on its own, so it is aimed at
                    // the bearing from north over 500 ms.
                    if (!magnetometerSupported) {
                        rotateNeedle(lastNeedleAngle, qiblaBearing, 500);
                        lastNeedleAngle = qiblaBearing;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showGpsDisabledDialog() {
        // Checked here as well as by the caller, so no path shows the dialog a second time.
        if (gpsDialogDismissed)
            return;

        if (ActivityUtils.isActive(this)) {
            // Showing a dialog can throw when the window is no longer usable. The error is only
            // logged.
            try {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("GPS is not Enabled !!");
                dialog.setMessage("Do you want to turn on GPS ??");
                dialog.setPositiveButton("Yes", this::onGpsDialogYesClicked);
                dialog.setNegativeButton("No", this::onGpsDialogNoClicked);
                dialog.create().show();
            }
            catch (Exception e) {
                Log.e("WindowManagerBad ", e.toString());
            }
        }
    }

    private void onGpsDialogYesClicked(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 3 sends the return from settings to onActivityResult, which calls
        // resumeLocationCheck.
        startActivityForResult(intent, 3);
        openedLocationSettings = true;
        gpsDialogDismissed = true;
    }

    private void onGpsDialogNoClicked(DialogInterface dialogInterface, int i) {
        // With this false, resumeLocationCheck never retries, and the dialog stays suppressed.
        openedLocationSettings = false;
        gpsDialogDismissed = true;
        dialogInterface.cancel();
    }

    private void initUnityAds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);

        IUnityAdsListener adsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String zoneId) {
                Log.i("unity ready", zoneId);
                // Only this placement name is kept. Other ready placements are logged and ignored.
                if (zoneId != null && zoneId.equalsIgnoreCase("onresume"))
                    unityPlacement = zoneId;
            }

            @Override
            public void onUnityAdsStart(String zoneId) {
                Log.i("unity start", zoneId);
            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
                Log.i("unity finish", zoneId);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Log.i("unity error", s);
            }
        };

        UnityAds.setListener(adsListener);
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", adsListener, false);
    }

    /**
     * Three gates, each logging why it stopped: SDK initialized, placement ready, and more than
     * 60000 ms since the last show. For example, with a show at t = 0, the next can happen only
     * after t = 60000.
     */
    private void showUnityAd() {
        if (SdkProperties.isInitialized()) {
            if (unityPlacement != null && UnityAds.isReady(unityPlacement)) {
                if (System.currentTimeMillis() > (lastUnityAdTime + 60000)) {
                    UnityAds.show(this, unityPlacement);
                    lastUnityAdTime = System.currentTimeMillis();
                }
                else
                    Log.i("unitytag", "You must wait at least 1 minute!");
            }
            else
                Log.i("unitytag", "UnityAds is not ready! = " + unityPlacement);
        }
        else
            Log.i("unitytag", "sdk properties is not initialized!");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A plain pause from state 0 becomes 1, which makes onResume show a Unity ad. A pause
        // while the startup ad is showing is left at 2.
        if (linkOpenState == 0)
            linkOpenState = 1;

        // The sensor runs only while the screen is in front. onResume registers it again.
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In this class the state is 1 only after a pause not caused by the startup ad, which
        // includes returning from screens this activity starts.
        if (RemoteConfigHelper.getRemoteBoolean("UNITY_AD_SHOW") && linkOpenState == 1)
            showUnityAd();

        // Also called from onActivityResult with code 3, so it can run twice after the settings
        // screen. Both calls need the same conditions.
        resumeLocationCheck();

        if (magnetometerSupported) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Registered again only when onCreate found the sensor. onPause removed it.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }

        // Reset on every resume, so the next pause starts again from 0.
        linkOpenState = 0;
    }

    private void resumeLocationCheck() {
        // Retries only when there is still no fix and the user went to location settings from the
        // dialog. A provider that is still off leaves things as they are.
        if (latitude == 0 && longitude == 0 && gpsDialogDismissed && openedLocationSettings) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (networkEnabled || gpsEnabled)
                    startLocationUpdates();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer before it can leave the activity.
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item handled. Other ids go to the superclass.
        int id = item.getItemId();
        
        if (id == R.id.action_refresh) {
            refreshLocation();
            return true;
        }
        else if (id == R.id.action_map) {
            openMap();
            return true;
        }
        else if (id == R.id.action_locations) {
            openLocations();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Same ad gating as showDistanceWithAd. The search screen opens directly or after the
     * interstitial closes, and it shares the one step counter.
     */
    private void openLocations() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            openSearch();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::openSearch).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::openSearch).show();
        }
        else
            openSearch();
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Request code 1 is used here for SearchActivity and for permissions. The two arrive in
        // different callbacks, so they don't clash.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the map screen (code 2) are not read.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A result of 0 for both coordinates means nothing usable was picked, and it is
                // ignored.
                double latitude = data.getDoubleExtra("lat", 0);
                double longitude = data.getDoubleExtra("lon", 0);
                String city = data.getStringExtra("city");

                if (latitude != 0 || longitude != 0) {
                    this.latitude = latitude;
                    this.longitude = longitude;
                    this.city = city;
                    // address takes the city name too, so the city toast shows the searched place
                    // rather than the last geocoded line.
                    this.address = city;

                    Location location = new Location("");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);

                    // Stops provider fixes from replacing the searched place until refreshLocation
                    // runs. The update itself is delayed 1 s and skips geocoding.
                    updateLocationEnabled = false;
                    new Handler().postDelayed(() -> updateLocationSilently(location), 1000);
                }
            }
        }
        else if (requestCode == 3)
            resumeLocationCheck();
    }

    private void updateLocationSilently(Location location) {
        updateLocation(location, false);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_map)
            openMap();
        else if (id == R.id.nav_distance)
            showDistanceWithAd();
        else if (id == R.id.nav_locations)
            openLocations();
        else if (id == R.id.nav_map_mosque)
            openMosque();
        else if (id == R.id.nav_tutorial)
            openTutorial();
        else if (id == R.id.nav_notification) {
        }
        else if (id == R.id.nav_privacy_policy)
            openPrivacyPolicy();
        else if (id == R.id.nav_share)
            shareApp();
        else if (id == R.id.nav_rate)
            showRateDialog();

        // The drawer is closed and true returned for every item, matched or not.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private void openTutorial() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            startTutorialActivity();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::startTutorialActivity).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::startTutorialActivity).show();
        }
        else
            startTutorialActivity();
    }

    private void startTutorialActivity() {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("preScreen", 2);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            startPrivacyPolicyIntent();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::startPrivacyPolicyIntent).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::startPrivacyPolicyIntent).show();
        }
        else
            startPrivacyPolicyIntent();
    }

    /**
     * Opened with a plain view intent, so whichever app handles the link shows it.
     */
    private void startPrivacyPolicyIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://developer.example/p/privacy-policy.html?m=1"));
        startActivity(intent);
    }

    private void shareApp() {
        String textToSend = "Hey! Find qibla with " + getString(R.string.app_name) + " !";
        String shareUrl = "\nhttps://play.google.com/store/apps/details?id=com.calvoria.qiblaacompass";
        textToSend += shareUrl;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, textToSend);

        // A chooser is always shown rather than using a default app for sharing.
        startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
    }

    private void showRateDialog() {
        RateDialog dlg = new RateDialog(this);
        dlg.show();
    }

    private void setNotificationEnabled(boolean isEnabled) {
        if (isEnabled)
            NotificationHelper.scheduleNotifications(this);
        else
            NotificationHelper.cancelNotifications(this);

        // Stored after scheduling, so the next onCreate reads the new value for the switch and the
        // schedule.
        PreferenceHelper.setNotificationEnabled(this, isEnabled);
    }

    /**
     * values[0] is the azimuth. degree turns the compass face; trueHeading has the local declination
     * added, which makes it the true heading, and aims the needle. Example: bearing 120, reading
     * 100, declination 5 gives trueHeading 105 and needle angle 15.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle around the z-axis rotated
        double degree = Math.round(event.values[0]);
        // Both values are rounded to whole degrees before use. Only trueHeading gets the
        // declination, so the compass face shows the raw reading.
        double trueHeading = Math.round(event.values[0]);

        // Built from the current fix on every event. Before any fix it uses latitude, longitude
        // and altitude of 0.
        GeomagneticField geomagneticField = new GeomagneticField(
                (float) latitude, (float) longitude,
                (float) altitude,
                System.currentTimeMillis());

        trueHeading += geomagneticField.getDeclination();

        double needleAngle = qiblaBearing - trueHeading;
        rotateNeedle(lastNeedleAngle, needleAngle, 210);
        // Stores the target as the next start. The value is not wrapped into 0 to 360, so it can
        // be negative.
        lastNeedleAngle = needleAngle;

        rotateCompass(lastCompassAngle, degree);
        // Stored negated because rotateCompass animates to -toDegree. With a reading of 100 the
        // face turns to -100, and -100 is the next start.
        lastCompassAngle = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void rotateNeedle(double fromDegree, double toDegree, int duration) {
        // Turns about the view's center. fillAfter keeps the final angle after the animation ends,
        // and the stored last angle relies on that.
        RotateAnimation rotateAnimation = new RotateAnimation((float)fromDegree, (float)toDegree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        needleView.startAnimation(rotateAnimation);
        needleView.refreshDrawableState();
    }

    private void rotateCompass(double fromDegree, double toDegree) {
        // The target is negated, so the face turns against the heading and keeps north on the dial
        // pointing north. No interpolator is set, so the animation's default is used.
        RotateAnimation rotateAnimation = new RotateAnimation((float)fromDegree, (float)-toDegree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(210);
        rotateAnimation.setFillAfter(true);

        compassView.startAnimation(rotateAnimation);
        compassView.refreshDrawableState();
    }

    /**
     * Same ad gating as the other menu actions, ending in startMapActivity.
     */
    private void openMap() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            startMapActivity();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::startMapActivity).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::startMapActivity).show();
        }
        else
            startMapActivity();
    }

    private void startMapActivity() {
        Intent i = new Intent(this, MapsActivity.class);
        // Passes (0,0) and a null city when there is no fix yet.
        i.putExtra("lat", latitude);
        i.putExtra("lon", longitude);
        i.putExtra("city", city);
        // Started for a result with code 2, which onActivityResult does not read.
        startActivityForResult(i, 2);
    }

    private void openMosque() {
        AdStep selectedStep = nextAdStep();

        if (selectedStep == AdStep.NONE)
            startMosqueIntent();
        else if (selectedStep == AdStep.FIRST_INTERS && firstInterstitial != null && firstInterstitial.isLoaded()) {
            firstInterstitial.setOnClosedListener(this::startMosqueIntent).show();
        }
        else if (selectedStep == AdStep.SECOND_INTERS && secondInterstitial != null && secondInterstitial.isLoaded()) {
            secondInterstitial.setOnClosedListener(this::startMosqueIntent).show();
        }
        else
            startMosqueIntent();
    }

    /**
     * Opens a public maps search for mosques with a view intent, without passing the current
     * location.
     */
    private void startMosqueIntent() {
        String uri = "http://www.google.com/maps/search/mosque";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * This order defines the cycle in nextAdStep. Adding or reordering values changes which
     * ad each click gets.
     */
    public enum AdStep {
        /**
         * NONE has index 0, which nextAdStep reaches on every third call because the counter is
         * raised before use.
         */
        NONE,
        FIRST_INTERS,
        SECOND_INTERS
    }
}
