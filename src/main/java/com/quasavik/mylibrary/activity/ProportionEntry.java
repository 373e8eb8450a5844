/*
 * Immutable value holding a name with a latitude and longitude; the constructor takes the name
 * first.
 */
package com.quasavik.mylibrary.activity;

public final class ProportionEntry {

    public final double latitude;
    public final double longitude;
    public final String name;

    public ProportionEntry(String name, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }
}
