/*
 * A Robolectric test that builds DefaultAdProvider on the test application and checks which ad
 * network each placement name maps to. It reads both the text of the views added to a FrameLayout
 * and the network field of the listed entries.
 */
package com.calvoria.qiblaacompass.b;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tech.oak.ad_facade.a.a_2;
import tech.oak.ad_facade.a.b;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DefaultAdProviderTest {
    @Test
    public void placementsMapToTheirNetworks() {
        DefaultAdProvider provider = new DefaultAdProvider(RuntimeEnvironment.getApplication());
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        provider.a("TOP", root);
        provider.a("bottom", root);
        // Both calls add to the same root, so child 0 comes from the first call and child 1 from
        // the second. The label keeps the placement name's case.
        assertEquals("FACEBOOK banner: TOP", ((TextView) root.getChildAt(0)).getText());
        assertEquals("ADMOB banner: bottom", ((TextView) root.getChildAt(1)).getText());

        // "Tutorial" gives two entries, AdMob first and then Facebook. The other screen names are
        // checked only at index 0.
        List<b> tutorial = provider.b("Tutorial");
        assertEquals(a_2.ADMOB, tutorial.get(0).network);
        assertEquals(a_2.FACEBOOK, tutorial.get(1).network);
        assertEquals(a_2.FACEBOOK, provider.b("main").get(0).network);
        assertEquals(a_2.FACEBOOK, provider.b("firstmenu").get(0).network);
        assertEquals(a_2.ADMOB, provider.b("secondmenu").get(0).network);
    }
}
