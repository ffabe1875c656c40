/*
 * Robolectric tests for the city search screen: typing a prefix fills the RecyclerView from
 * LocationLoader's static city cache, a tap returns the chosen place as the activity result, and
 * Back returns no place. Before each test the remote config defaults are cleared and the cache is
 * emptied by reflection, because the cache is static and outlives a single test.
 */
package com.calvoria.qiblaacompass.activities;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvoria.qiblaacompass.R;
import com.calvoria.qiblaacompass.g.LocationLoader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<>());
        ReflectionHelpers.setStaticField(LocationLoader.class, "locations", new ArrayList<>());
    }

    private void start() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = activity.findViewById(R.id.saCityList);
    }

    /** Types the text and waits for the search that runs in the background. */
    private void type(String text) throws InterruptedException {
        int before = list.getAdapter().getItemCount();
        ((EditText) activity.findViewById(R.id.saEditTextSearch)).setText(text);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPrefixListsItsCitiesAndATapReturnsThePlace() throws InterruptedException {
        start();
        // The mixed-case "pARI" still matches Paris, so the match ignores case.
        type("pARI");
        assertEquals(1, list.getAdapter().getItemCount());
        // The RecyclerView creates no child views until it has been measured and laid out, so
        // without these two calls getChildAt(0) would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Paris, France", ((TextView) list.getChildAt(0).findViewById(R.id.lcCityName)).getText());

        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(48.8566, shadowOf(activity).getResultIntent().getDoubleExtra("lat", 0), 0);
        assertEquals(2.3522, shadowOf(activity).getResultIntent().getDoubleExtra("lon", 0), 0);
        assertEquals("Paris, France", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void atMost29CitiesAreListedAndBlankInputClearsThem() throws InterruptedException {
        // One "aachen" line plus 35 "Aa" lines make 36 cities that start with "aa", more than the
        // 29 the list is expected to show.
        StringBuilder lines = new StringBuilder("aachen,Lower,1,1\n");
        for (int i = 0; i < 35; i++)
            lines.append("Aa").append(i).append(",Test,1,1\n");
        // The cache is filled before the activity starts, so the search works on these 36 lines.
        LocationLoader.loadLocations(new ByteArrayInputStream(lines.toString().getBytes()));
        start();
        type("aA");
        assertEquals(29, list.getAdapter().getItemCount());

        // The change from 29 items to 0 is what ends the wait in type.
        type("   ");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void backReturnsNoPlace() {
        start();
        // Back still sets RESULT_OK, but the result intent carries no "lat" extra, so the caller
        // can tell that no place was picked.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("lat"));
    }
}
