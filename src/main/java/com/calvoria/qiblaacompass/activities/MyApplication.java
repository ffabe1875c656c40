/*
 * Sets up the app-wide analytics, push notification, tracking and crash-reporting libraries once
 * per process. MultiDex is installed before any of them load. A static reference is kept so other
 * classes can get the application context without one of their own.
 */
package com.calvoria.qiblaacompass.activities;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.onesignal.OneSignal;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup and before any activity starts, so getAppContext works
        // for code that runs afterwards.
        instance = this;

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, "YOUR_FLURRY_API_KEY");

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Create Configuration object with App GUID value, Tracker.configure(), and set Log Level
        Tracker.configure(new Tracker.Configuration(getApplicationContext())
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setLogLevel(3)
        );

        Bugsnag.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time the libraries initialize.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
