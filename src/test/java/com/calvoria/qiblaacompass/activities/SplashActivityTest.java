/*
 * A Robolectric test showing that the splash screen replaces the remote config defaults, starts
 * TutorialActivity with preScreen 1 and finishes itself, while the city list loads into
 * LocationLoader's static cache in the background.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;

import com.calvoria.qiblaacompass.f.CityLocation;
import com.calvoria.qiblaacompass.g.LocationLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashLoadsTheDefaultsAndCitiesAndOpensTheTutorialAfterItsAd() throws InterruptedException {
        ReflectionHelpers.setStaticField(LocationLoader.class, "locations", new ArrayList<>());
        // This is set to true so that the false read after setup shows the splash applied its own
        // defaults over it.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("UNITY_AD_SHOW", "true"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(FirebaseRemoteConfig.getInstance().getBoolean("UNITY_AD_SHOW"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("preScreen", 0));
        assertTrue(splash.isFinishing());

        List<CityLocation> cities = new ArrayList<>();
        // The cities load off the main thread, so this polls the static field up to 100 times at
        // 50 ms each (about 5 s) until 238 cities are present, with Mecca first.
        for (int i = 0; i < 100 && cities.size() < 238; i++, Thread.sleep(50))
            cities = ReflectionHelpers.getStaticField(LocationLoader.class, "locations");
        assertEquals("Mecca, Saudi Arabia", cities.get(0).toString());
        assertEquals(238, cities.size());
    }
}
