/*
 * Parses city rows from a text stream into CityLocation objects and caches them in a static list.
 * getLocations reads the stream only when the cache is null or empty. loadLocations always
 * rebuilds the list and closes the stream it was given.
 */
package com.calvoria.qiblaacompass.g;

import com.calvoria.qiblaacompass.f.CityLocation;
import com.calvoria.qiblaacompass.utils.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationLoader
{

    private static List<CityLocation> locations = new ArrayList<>();

    public static List<CityLocation> getLocations(InputStream contentStream)
    {
        // On a cache hit the stream is neither read nor closed, so the caller still owns it. An
        // empty result from an earlier load counts as a miss and triggers a reload.
        if (locations != null && locations.size() > 0)
        {
            return locations;
        } else
        {
            loadLocations(contentStream);
            return locations;
        }
    }

    public static void loadLocations(InputStream contentStream)
    {
        // The list is replaced before reading, so an exception partway through leaves only the
        // rows parsed so far.
        locations = new ArrayList<>();
        BufferedReader bf = new BufferedReader(new InputStreamReader(contentStream));
        String line;
        try
        {
            while ((line = bf.readLine()) != null)
            {
                String[] arr = AppUtils.split(line, ",");
                if (arr != null)
                {
                    CityLocation loc = new CityLocation();
                    // Fields are positional: name, country, latitude, longitude. For example
                    // "Paris,France" leaves latitude and longitude at 0.0, and extra fields beyond
                    // four are ignored.
                    if (arr.length > 0)
                        loc.setName(arr[0]);
                    if (arr.length > 1)
                        loc.setCountry(arr[1]);
                    if (arr.length > 2)
                        loc.setLatitude(Double.valueOf(arr[2]));
                    if (arr.length > 3)
                        loc.setLongitude(Double.valueOf(arr[3]));
                    locations.add(loc);
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                // Closes the stream even when reading fails, so a stream passed to loadLocations
                // cannot be reused afterwards.
                contentStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

}
