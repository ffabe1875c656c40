/*
 * Plain JUnit test of LocationLoader's static cache. Lines with missing fields keep defaults,
 * getLocations serves the loaded cache and ignores its own stream, and loading empty input empties
 * the cache again.
 */
package com.calvoria.qiblaacompass.g;

import com.calvoria.qiblaacompass.f.CityLocation;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LocationLoaderTest {
    private static InputStream lines(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void shortLinesKeepDefaultsAndTheCacheServesUntilEmpty() {
        // "Oslo,Norway" has no coordinates, so its latitude stays 0. "Lima" has no country, so its
        // text reads "Lima, null".
        LocationLoader.loadLocations(lines("Paris,France,48.8566,2.3522\nOslo,Norway\nLima\n"));
        List<CityLocation> cities = LocationLoader.getLocations(lines("Rome,Italy,41.9,12.5\n"));
        assertEquals(3, cities.size());
        assertEquals(2.3522, cities.get(0).getLongitude(), 0);
        assertEquals("Oslo, Norway", cities.get(1).toString());
        assertEquals(0, cities.get(1).getLatitude(), 0);
        assertEquals("Lima, null", cities.get(2).toString());

        // Once the cache is empty, getLocations reads its stream again, which is why Rome is
        // returned now but not earlier.
        LocationLoader.loadLocations(lines(""));
        assertEquals("Rome, Italy", LocationLoader.getLocations(lines("Rome,Italy,41.9,12.5\n")).get(0).toString());
    }
}
