/*
 * Holds a fixed latitude/longitude pair plus a mutable enabled flag, initially true.
 */
package app.adapter;

public final class GeoPoint {
    public final double lat;
    public final double lng;
    public boolean enabled = true;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
