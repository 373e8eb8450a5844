package com.quasavik.mylibrary.widget;

import android.graphics.RectF;

import com.quasavik.mylibrary.bean.AltitudeRouteBean;

/**
 * A route of AltitudeMapView with its stops projected to view coordinates.
 */
public final class RouteItem {
    public AltitudeRouteBean route;
    public int maxElevation;
    public float[] stopX;
    public float[] stopY;
    public final RectF bounds = new RectF();
}
