/*
 * An immutable latitude and longitude pair, stored as doubles and set once in the constructor.
 */
package model;

public final class CoordinatePair {
    public final double latitude;
    public final double longitude;

    public CoordinatePair(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
