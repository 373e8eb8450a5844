/*
 * Plain holder for a named place with its address, latitude and longitude, and a selected flag.
 */
package app.adapter;

public final class LocationInfo {
    public String address;
    public double latitude;
    public String name;
    public double longitude;
    public boolean selected;
}
