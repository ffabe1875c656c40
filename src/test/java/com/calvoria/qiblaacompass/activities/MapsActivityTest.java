package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.graphics.Color;

import com.calvoria.qiblaacompass.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsActivityTest {
    private MapsActivity activity;
    private GoogleMap map;

    private void start(double latitude, double longitude, String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("lat", latitude).putExtra("lon", longitude).putExtra("city", city);
        activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // Runs whatever the activity posted during setup before the map is fetched, so the markers
        // and camera are already in place when the assertions read them.
        ShadowLooper.idleMainLooper();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mapShowsThePlaceTheKaabaTheLineAndTheDistance() {
        start(51.5074, -0.1278, "London");
        List<Marker> markers = map.getMarkers();
        assertEquals(3, markers.size());
        assertEquals("London", markers.get(0).getTitle());
        assertEquals(51.5074, markers.get(0).getPosition().latitude, 0);
        assertEquals(R.drawable.kabe, markers.get(1).getIcon().resourceId);
        assertEquals(39.826206, markers.get(1).getPosition().longitude, 0);
        // The midpoint marker sits at the plain average of the two latitudes: (51.5074 +
        // 21.422487) / 2 = 36.4649435.
        assertEquals((51.5074 + 21.422487) / 2, markers.get(2).getPosition().latitude, 1e-9);
        assertNotNull(markers.get(2).getIcon().bitmap);

        Polyline line = map.getPolylines().get(0);
        assertEquals(Color.RED, line.getColor());
        assertEquals(2, line.getPoints().size());

        // Both points fit: the camera centres between them at a zoom that shows about 4,800 km.
        assertEquals(36.5, map.getCameraPosition().target.latitude, 1.5);
        // The bounds fit centres on the mean of the longitudes: (-0.1278 + 39.826206) / 2 =
        // 19.849203, within 0.01 of 19.85.
        assertEquals(19.85, map.getCameraPosition().target.longitude, 0.01);
        assertTrue(map.getCameraPosition().zoom > 1 && map.getCameraPosition().zoom < 4);
    }

    @Test
    public void buttonsMoveAndZoomWithinBoundsAndBackCloses() {
        start(51.5074, -0.1278, "London");
        activity.findViewById(R.id.mapKabaa).performClick();
        assertEquals(21.422487, map.getCameraPosition().target.latitude, 0);
        activity.findViewById(R.id.mapLocateHere).performClick();
        assertEquals(51.5074, map.getCameraPosition().target.latitude, 0);

        // Twenty-five clicks are more than enough to reach any limit, so the zoom check shows that
        // the activity stops at the cap (at least 20, below 21). The same holds for the minus
        // clicks at the low end.
        for (int i = 0; i < 25; i++)
            activity.findViewById(R.id.mapPlus).performClick();
        assertTrue(map.getCameraPosition().zoom < 21 && map.getCameraPosition().zoom >= 20);
        for (int i = 0; i < 25; i++)
            activity.findViewById(R.id.mapMinus).performClick();
        assertTrue(map.getCameraPosition().zoom > 0 && map.getCameraPosition().zoom <= 1);

        activity.findViewById(R.id.mapBackImage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPlaceWarns() {
        // A 0,0 place with a null city still adds markers, but the first one has no title and a
        // toast asks for a real location.
        start(0, 0, null);
        assertEquals("Latitude and longitude are 0.0! Please find location with GPS or searching!",
                ShadowToast.getTextOfLatestToast());
        assertNull(map.getMarkers().get(0).getTitle());
    }
}
