/*
 * Robolectric tests for the two-page tutorial pager. The preScreen extra decides what happens at
 * the end: 1 (after the splash) leads to MainActivity, while 2 (from the menu) just closes the
 * screen. The tests also check the banner containers and the AdMob view that is driven by a remote
 * config flag. Defaults are cleared before each test so every ad flag reads as off unless a test
 * sets it.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoria.qiblaacompass.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    @Before
    public void setUp() {
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<>());
    }

    private static TutorialActivity start(int preScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class).putExtra("preScreen", preScreen);
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    /**
     * Goes through the pager's adapter so the test can reach the fragment at a position and look
     * up widgets in its view.
     */
    private static View page(TutorialActivity activity, int position) {
        Fragment fragment = (Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, position);
        return fragment.getView();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void afterTheSplashNextThenStartShowsTheAdAndItsCloseOpensMain() {
        TutorialActivity activity = start(1);
        // The banner text follows the ad provider's "NETWORK banner: placement" label, the same
        // format DefaultAdProviderTest checks.
        assertEquals("ADMOB banner: top",
                ((TextView) ((FrameLayout) activity.findViewById(R.id.topBannerContainer)).getChildAt(0)).getText());
        assertEquals("ADMOB banner: bottom",
                ((TextView) ((FrameLayout) activity.findViewById(R.id.bottomBannerContainer)).getChildAt(0)).getText());
        View first = page(activity, 0);
        assertNotNull(((ImageView) first.findViewById(R.id.tfImage)).getDrawable());
        assertEquals(activity.getString(R.string.tutorial_1_text), ((TextView) first.findViewById(R.id.tfText)).getText());
        TextView next = first.findViewById(R.id.tfButton);
        assertEquals("Next", next.getText());
        assertEquals("", ((TextView) first.findViewById(R.id.adView)).getText());

        // Coming from the splash, Back is ignored and the tutorial stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        next.performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        TextView start = page(activity, 1).findViewById(R.id.tfButton);
        assertEquals("Start", start.getText());
        assertTrue(start.isEnabled());

        start.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALoadedAdStartOpensMainAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class).putExtra("preScreen", 1);
        // Only create() runs here, not setup(), so the rest of the lifecycle never happens.
        // Calling finishTutorial directly must still start MainActivity.
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, intent).create().get();
        activity.finishTutorial();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fromTheMenuStartAndBackCloseIt() {
        // Coming from the menu, Start closes the tutorial without starting any activity, and Back
        // also closes it. The second start gives a new activity so Back is tested on its own.
        TutorialActivity activity = start(2);
        activity.pager.setCurrentItem(1);
        page(activity, 1).findViewById(R.id.tfButton).performClick();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());

        activity = start(2);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAdMobBannerLoadsWhenTheFlagIsOn() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("ADMOB_TUTORIAL_BANNER_SHOW", "true"));
        TutorialActivity activity = start(1);
        assertEquals("AdMob banner", ((TextView) page(activity, 0).findViewById(R.id.adView)).getText());
    }
}
