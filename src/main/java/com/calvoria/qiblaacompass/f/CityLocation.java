/*
 * Plain holder for a city's name, country and coordinates, filled through setters. Country has a
 * setter but no getter.
 */
package com.calvoria.qiblaacompass.f;

public class CityLocation
{
    private String name;
    private String country;
    private double latitude;
    private double longitude;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * Formats as "name, country", for example "Mecca, Saudi Arabia", and prints "null" for an
     * unset field.
     */
    public String toString()
    {
        return name + ", " + country;
    }
}
