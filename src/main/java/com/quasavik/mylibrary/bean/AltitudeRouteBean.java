package com.quasavik.mylibrary.bean;

import java.util.List;

public class AltitudeRouteBean {
    public String id;
    public String name;
    public String desc;
    public boolean loop;
    public List<Stop> stops;

    public int maxElevation() {
        // Starts at 0, so a null or empty stop list, or all-negative elevations, yield 0.
        int max = 0;
        if (stops != null) {
            for (Stop s : stops) {
                if (s.elevation > max) max = s.elevation;
            }
        }
        return max;
    }

    public static class Stop {
        public String name;
        public double lat;
        public double lng;
        public int elevation;
    }

    /** The region or stop that the map view reports as selected: its name and elevation in metres. */
    public static class RouteNode {
        public String name;
        public int elev;
    }
}
