/*
 * Holds one region read by Gson: name, code, optional elevation, nested polygon coordinates and a
 * label point. displayName prefers the short name when present.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AltitudeRegionBean {
    public String name;
    public int code;
    @SerializedName("short")
    public String shortName;
    public Integer elevation;
    public List<List<List<float[]>>> polygons;
    public float[] label;

    /** 短名优先，回退到正式名 */
    public String displayName() {
        return shortName != null ? shortName : name;
    }
}
