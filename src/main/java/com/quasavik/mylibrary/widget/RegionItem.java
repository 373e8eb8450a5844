package com.quasavik.mylibrary.widget;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A province or county of AltitudeMapView, projected to view coordinates: its outline, bounds,
 * label position and colours.
 */
public final class RegionItem {
    public int code;
    public String name;
    public String displayName;
    public int elevation;
    public int parentCode;
    public String parentName;
    public Path path;
    public final RectF bounds = new RectF();
    public float labelX;
    public float labelY;
    public float labelWidth;
    public int fillColor;
    public int strokeColor;
    public int textColor;
    public int haloColor;
}
