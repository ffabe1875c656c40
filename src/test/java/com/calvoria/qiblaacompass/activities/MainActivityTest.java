/*
 * Drives MainActivity under Robolectric and checks what the screen shows, which intents it starts
 * and which dialogs, toasts, alarms and notifications appear. Each test starts from setUp's state:
 * empty remote config, the popup flag cleared, GPS on and network location off. giveFix grants the
 * location permissions and plants a last known GPS fix and a geocoder answer before the activity
 * starts; startAndWait then advances the main looper so delayed work runs. Rotations are read back
 * from the views' animations through angle, and started intents through nextStarted.
 */
package com.calvoria.qiblaacompass.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.c.RateDialog;
import com.calvoria.qiblaacompass.utils.PreferenceHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tech.oak.ad_facade.InterstitialAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing FakeGeocoder as a shadow makes every Geocoder the activity creates answer from the
 * static addressLine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.FakeGeocoder.class)
public class MainActivityTest {
    /**
     * The exact toast the activity shows when no location is known; several tests compare against
     * it.
     */
    private static final String GPS_NOT_FOUND = "GPS signal not found! Please wait for a while or search location!";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    /** The geocoder of a device: answers with the address it was given. */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * Shared by every Geocoder instance; giveFix sets it before each start, and null makes the
         * lookup return no address.
         */
        static String addressLine;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, addressLine);
            // An empty list is a place with no address, which lets a test check that the bearing
            // still shows.
            return addressLine == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() {
        // Empty defaults leave each remote-config feature off unless a test sets its keys, as the
        // popup and Unity tests do.
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<>());
        // popupShown is static and outlives the activity, so it is cleared to keep one test's
        // popup from hiding another's.
        ReflectionHelpers.setStaticField(MainActivity.class, "popupShown", false);
        // With GPS on and network off, the fix that giveFix plants on the GPS provider is the one
        // available.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private void giveFix(double latitude, double longitude, String addressLine) {
        // Granting both permissions first lets the activity read the location instead of asking
        // for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
        FakeGeocoder.addressLine = addressLine;
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, as a fresh fix would be.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static MainActivity startAndWait(long seconds) {
        // setup runs create, start, post-create, resume and visible; idling afterwards moves the
        // looper clock forward by the given seconds, so work posted with a delay up to then runs;
        // the location tests wait 3 seconds.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drawerItem(MainActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the item's action as a tap on the drawer entry would, without opening the drawer
        // first.
        navigationView.getMenu().performIdentifierAction(id, 0);
    }

    /** The end angle of the rotation that the view was last given. */
    private static float angle(View view) {
        Animation animation = view.getAnimation();
        // Any size works: the rotation angle in the matrix does not depend on the pivot.
        animation.initialize(10, 10, 10, 10);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        // Asking at 100000 ms after start time 0 yields the end state of any shorter animation.
        animation.getTransformation(100000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // For a rotation by θ the matrix holds cos θ at MSCALE_X and sin θ at MSKEW_Y, so atan2
        // gives θ between -180 and 180; a turn to 118.99 reads back 118.99, one to 241 reads back
        // -119.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /** Runs the drawer's slide, which a device runs frame by frame. */
    private static void settle(DrawerLayout drawer) {
        // 20 steps of 50 ms give the slide one second of looper time, and computeScroll moves the
        // drawer's scroller on at each step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private Intent nextStarted() {
        // Pops the oldest started-activity intent not yet taken, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * With an orientation sensor present, the activity reports a magnetometer, turns the compass
     * and needle on each reading, and holds its listener only while resumed.
     */
    @Test
    public void compassAndNeedleTurnWithTheOrientationSensor() {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensorManager).addSensor(sensor);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Magnetometer is supported", text(activity, R.id.maInformation));

        // Azimuth 30 degrees; the other two values play no part in the expected angles.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{30, 0, 0}).build());

        // The compass turns by minus the azimuth alone, while the expected needle angle also adds
        // the declination at latitude 0, longitude 0 and height 0, as no fix exists here.
        float declination = new GeomagneticField(0, 0, 0, System.currentTimeMillis()).getDeclination();
        assertEquals(-30, angle(activity.findViewById(R.id.maCompass)), 0.01);
        assertEquals(-(30 + declination), angle(activity.findViewById(R.id.maNeedle)), 0.01);

        controller.pause();
        // Pausing must unregister the listener and resuming register it again, or readings would
        // keep arriving at a paused screen.
        assertFalse(shadowOf(sensorManager).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(activity));
    }

    /**
     * With no orientation sensor added, the activity reports no magnetometer and turns the needle
     * to the Qibla bearing itself.
     */
    @Test
    public void aFixShowsCityAndBearingAndWithoutSensorTurnsTheNeedle() {
        giveFix(51.5074, -0.1278, "England/London");
        MainActivity activity = startAndWait(3);

        assertEquals("Magnetometer is not supported !!", text(activity, R.id.maInformation));
        // The city shown is the part of the address line after the slash, while tapping it toasts
        // the whole line.
        assertEquals("London", text(activity, R.id.maCity));
        // calculateBearing from London gives about 118.99, shown to two places and used as the
        // needle's angle.
        assertEquals("Qibla 118.99°", text(activity, R.id.maDegree));
        assertEquals(118.99, angle(activity.findViewById(R.id.maNeedle)), 0.01);

        activity.findViewById(R.id.maCity).performClick();
        assertEquals("England/London", ShadowToast.getTextOfLatestToast());

        // No address this time: the bearing still shows, since it needs only the coordinates.
        giveFix(51.5074, -0.1278, null);
        assertEquals("Qibla 118.99°", text(startAndWait(3), R.id.maDegree));
    }

    @Test
    public void noNetworkStopsTheLookup() {
        // A null active network makes AppUtils.isInternetAvailable return false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startAndWait(3);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPermissionsAreAskedAndARefusalIsTold() {
        MainActivity activity = startAndWait(3);
        // With nothing granted, the activity asks for both location permissions, coarse as the
        // second entry.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // Simulates the user denying both, under request code 1.
        activity.onRequestPermissionsResult(1, new String[2],
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Necessary permissions not granted...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixTheGpsSignalIsMissed() {
        // Permissions but no last known location, so after 3 seconds the activity still has no
        // fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startAndWait(3);
        assertEquals(GPS_NOT_FOUND, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsDialogYesOpensSettingsAndRetriesNoNeverAsksAgain() {
        giveFix(51.5074, -0.1278, "England/London");
        // The fix exists but GPS is off, so the activity asks to switch it on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = startAndWait(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returning from settings with GPS on makes the city appear at once, without advancing the
        // looper.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertEquals("London", text(activity, R.id.maCity));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A new activity with GPS off again shows the dialog.
        activity = startAndWait(3);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // After No, refreshing shows no new dialog: the latest dialog is still the one dismissed.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void distancePassesTheAdRotation() {
        MainActivity activity = startAndWait(0);
        // Both interstitials are read by field name, and the test follows which one is loaded
        // after each tap.
        InterstitialAd first = ReflectionHelpers.getField(activity, "firstInterstitial");
        InterstitialAd second = ReflectionHelpers.getField(activity, "secondInterstitial");

        // Tapping the bearing text without a fix only toasts; the first ad is not yet loaded and
        // the second is.
        activity.findViewById(R.id.maDegree).performClick();
        assertEquals(GPS_NOT_FOUND, ShadowToast.getTextOfLatestToast());
        assertFalse(first.isLoaded());
        assertTrue(second.isLoaded());

        giveFix(51.5074, -0.1278, "England/London");
        // Once the fix arrives and 3 seconds pass, the first ad has loaded too.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(first.isLoaded());
        // Tapping the distance uses up the second ad while the first stays loaded.
        activity.findViewById(R.id.maDistance).performClick();
        assertFalse(second.isLoaded());
        assertTrue(first.isLoaded());

        // Clearing toasts makes sure the next latest toast comes from the drawer's distance item.
        ShadowToast.reset();
        drawerItem(activity, R.id.nav_distance);
        // 4793 km matches AppUtils.distance from London to the Kaaba, about 4,793,000 m, in
        // kilometres; the coordinates are printed as given.
        assertEquals("Distance between your location and KAABA is 4793 km.\n"
                + "Your Latitude: 51.5074\nYour Longitude: -0.1278", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isLoaded());
    }

    @Test
    public void aPickedCityStaysUntilRefresh() {
        giveFix(51.5074, -0.1278, "England/London");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity activity = controller.get();
        // The locations menu item opens SearchActivity for a result.
        shadowOf(activity).clickMenuItem(R.id.action_locations);
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        // The result carries lat, lon and city extras; the city is shown as given and the bearing
        // is computed from the coordinates.
        shadowOf(activity).receiveResult(search, MainActivity.RESULT_OK, new Intent()
                .putExtra("lat", -6.2088).putExtra("lon", 106.8456).putExtra("city", "Jakarta, Indonesia"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Jakarta, Indonesia", text(activity, R.id.maCity));
        // The expected 295.15 equals calculateBearing's result for Jakarta, -64.85, plus 360.
        assertEquals("Qibla 295.15°", text(activity, R.id.maDegree));

        // A live GPS update does not replace a picked city; only refresh goes back to the device's
        // location.
        shadowOf(locationManager).simulateLocation(location(51.5074, -0.1278));
        assertEquals("Jakarta, Indonesia", text(activity, R.id.maCity));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals("London", text(activity, R.id.maCity));
        // One listener after refresh shows that refreshing does not stack location listeners, and
        // destroying the activity removes it.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        controller.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void needleAndCompassOpenTheMap() {
        giveFix(51.5074, -0.1278, "England/London");
        MainActivity activity = startAndWait(3);
        // The needle opens MapsActivity with the current coordinates and city name as extras, and
        // the compass opens it too.
        activity.findViewById(R.id.maNeedle).performClick();
        Intent map = nextStarted();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(51.5074, map.getDoubleExtra("lat", 0), 0);
        assertEquals(-0.1278, map.getDoubleExtra("lon", 0), 0);
        assertEquals("London", map.getStringExtra("city"));

        activity.findViewById(R.id.maCompass).performClick();
        assertEquals(MapsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerOpensClosesAndClosesOnBackAndItems() {
        MainActivity activity = startAndWait(0);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View menuButton = null;
        // The toolbar's navigation button is found as an ImageButton among its children; the last
        // one found is kept.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                menuButton = toolbar.getChildAt(i);

        // The button toggles the drawer; each state is checked after the slide settles.
        menuButton.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menuButton.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Opening without animation puts the drawer open at once; back must close it rather than
        // finish the activity.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        drawer.openDrawer(Gravity.START, false);
        // Choosing a drawer item also closes the drawer.
        drawerItem(activity, R.id.nav_notification);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void nearbyMosquesOpensTheMapsSearch() {
        drawerItem(startAndWait(0), R.id.nav_map_mosque);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The mosque search is a VIEW intent for the web maps search address.
        assertEquals("http://www.google.com/maps/search/mosque", intent.getDataString());
    }

    @Test
    public void tutorialFromTheMenuIsNotTheFirstRun() {
        drawerItem(startAndWait(0), R.id.nav_tutorial);
        Intent intent = nextStarted();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        // preScreen 2 tells TutorialActivity it was opened from the menu rather than on a first
        // run; getIntExtra's default 0 would mean the extra was missing.
        assertEquals(2, intent.getIntExtra("preScreen", 0));
    }

    @Test
    public void notificationSwitchSchedulesCancelsAndTheReminderPosts() {
        MainActivity activity = startAndWait(0);
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // Startup schedules the daily alarm once, since PreferenceHelper treats reminders as on by
        // default.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        SwitchCompat notificationSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_notification).getActionView();
        assertTrue(notificationSwitch.isChecked());

        // Turning the switch off cancels the alarm and saves the choice, which the next start
        // reads back into the switch.
        notificationSwitch.setChecked(false);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
        assertFalse(PreferenceHelper.isNotificationEnabled(app));
        activity = startAndWait(0);
        navigationView = activity.findViewById(R.id.nav_view);
        notificationSwitch = (SwitchCompat) navigationView.getMenu().findItem(R.id.nav_notification).getActionView();
        assertFalse(notificationSwitch.isChecked());

        // Turning it on saves true and schedules again; firing that alarm broadcasts to
        // NotificationReceiver.
        notificationSwitch.setChecked(true);
        assertTrue(PreferenceHelper.isNotificationEnabled(app));
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        // Idling delivers the broadcast to the receiver before notifications are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        drawerItem(startAndWait(0), R.id.nav_privacy_policy);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The policy page opens as a VIEW intent with this exact address.
        assertEquals("https://developer.example/p/privacy-policy.html?m=1", intent.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        drawerItem(startAndWait(0), R.id.nav_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the chooser's wrapped intent, not in the chooser itself.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey! Find qibla with Qibla Compass !\n"
                + "https://play.google.com/store/apps/details?id=com.calvoria.qiblaacompass",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogFillsStarsAndOpensTheStoreFromFourStars() {
        drawerItem(startAndWait(0), R.id.nav_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        // Not cancelable, so back does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());

        // Tapping star 3 fills stars 1 to 3 and leaves 4 and 5 empty.
        dialog.findViewById(R.id.rdStar3).performClick();
        int[] stars = {R.id.rdStar1, R.id.rdStar2, R.id.rdStar3, R.id.rdStar4, R.id.rdStar5};
        for (int i = 0; i < stars.length; i++) {
            android.widget.ImageView star = dialog.findViewById(stars[i]);
            assertEquals(i < 3 ? R.drawable.rate_star_filled : R.drawable.rate_star_empty,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        // With three stars, the rate button closes the dialog without opening the store.
        dialog.findViewById(R.id.rdRateUsButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        // A new dialog, since the first is dismissed; four stars do open the store listing.
        dialog = new RateDialog(dialog.getContext());
        dialog.show();
        dialog.findViewById(R.id.rdStar4).performClick();
        dialog.findViewById(R.id.rdRateUsButton).performClick();
        assertEquals("market://details?id=com.calvoria.qiblaacompass", nextStarted().getDataString());
    }

    @Test
    public void homepagePopupShowsOncePerProcessAndYesOpensItsLink() {
        // The popup's flag, texts and link all come from these remote-config keys.
        Map<String, Object> config = new HashMap<>();
        config.put("HOMEPAGE_POPUP_SHOW", "true");
        config.put("HOMEPAGE_POPUP_TITLE", "News");
        config.put("HOMEPAGE_POPUP_BODY", "A new app");
        config.put("HOMEPAGE_POPUP_YES_TEXT", "Open");
        config.put("HOMEPAGE_POPUP_NO_TEXT", "Later");
        config.put("HOMEPAGE_POPUP_URL", "https://example.org/app");
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        startAndWait(0);
        android.support.v7.app.AlertDialog popup = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new app", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Yes opens the configured link and closes the popup.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.org/app", nextStarted().getDataString());
        assertFalse(popup.isShowing());

        // A second start in the same process shows nothing new, because popupShown is still set.
        startAndWait(0);
        assertSame(popup, ShadowDialog.getLatestDialog());

        ReflectionHelpers.setStaticField(MainActivity.class, "popupShown", false);
        // With the flag cleared the popup shows again; with activity checks on, a link that
        // nothing resolves throws as on a device, and the popup must still close after Yes.
        shadowOf(app).checkActivities(true);
        startAndWait(0);
        popup = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
    }

    @Test
    public void adsOnMainBannersStartupAdAndUnityOnReturn() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("UNITY_AD_SHOW", "true"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Each banner container holds one TextView naming its ad network and placement.
        assertEquals("ADMOB banner: tophome",
                ((TextView) ((FrameLayout) activity.findViewById(R.id.topBannerContainer)).getChildAt(0)).getText());
        assertEquals("ADMOB banner: bottom",
                ((TextView) ((FrameLayout) activity.findViewById(R.id.bottomBannerContainer)).getChildAt(0)).getText());
        // Time advances in two steps to pin when linkOpenState moves: still 0 after 4 s in total,
        // 2 after 5 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, (int) ReflectionHelpers.getField(activity, "linkOpenState"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "linkOpenState"));

        // Marks the Unity placement onresume as ready, so a return to the screen can start it.
        UnityAds.setReady("onresume");
        controller.pause().resume();
        ShadowLog.clear();
        controller.pause().resume();
        // The log was cleared after the first return, so the count covers later returns only: one
        // unity start on the second, none more on the third.
        assertEquals(1, ShadowLog.getLogsForTag("unity start").size());
        controller.pause().resume();
        assertEquals(1, ShadowLog.getLogsForTag("unity start").size());
    }
}
