/*
 * Pairs an untyped list of points with total distance and time values.
 */
package com.quasavik.mylibrary.data;

import java.util.ArrayList;

public final class RouteStats {
    public final ArrayList points = new ArrayList();
    public double totalDistance;
    public double totalTime;
}
