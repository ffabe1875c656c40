/*
 * Splash screen built on SplashAdActivity: it supplies the splash interstitial, the defaults XML
 * resource and the next screen class. On creation it sets up the ad SDKs and starts reading the
 * city list in the background. The tutorial is launched with preScreen set to 1.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.b.AdManager;
import com.calvoria.qiblaacompass.g.LocationLoader;
import com.calvoria.qiblaacompass.utils.AppUtils;

import tech.oak.ad_facade.InterstitialAd;
import tech.oak.ad_facade.admob.AdMobInitializer;
import tech.oak.ad_facade.facebook.AudienceNetworkInitializeHelper;
import tech.oak.ad_facade.splash.SplashAdActivity;
import tech.oak.open_me.OpenMeManager;

public class SplashActivity extends SplashAdActivity {
    @Override
    protected void checkPermissions() {
        OpenMeManager.from(this).start();
    }

    @Override
    protected InterstitialAd createSplashAd() {
        return AdManager.getSplashAd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppUtils.setupScreen(this);

        AdMobInitializer.initialize(this, "YOUR_ADMOB_APP_ID");

        AudienceNetworkInitializeHelper.initialize(this);

        // Clearing first leaves exactly one registered test device, even after repeated launches.
        AdSettings.clearTestDevices();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // Runs on the serial background executor, so reading the raw city file stays off the main
        // thread.
        AsyncTask.execute(SplashActivity::preloadCities);
    }

    private static void preloadCities() {
        LocationLoader.loadLocations(MyApplication.getAppContext().getResources()
                .openRawResource(R.raw.cities));
    }

    @Override
    protected Integer getDefaultsXmlRes() {
        return R.xml.compass;
    }

    @Override
    protected Class<?> getNextActivityClass() {
        return TutorialActivity.class;
    }

    @Override
    protected void startNextActivity(Intent intent) {
        // 1 tells the tutorial it was opened from the splash screen
        intent.putExtra("preScreen", 1);
        super.startNextActivity(intent);
    }
}
