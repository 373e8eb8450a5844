/*
 * One app's usage entry, with three constructors that fill more or fewer fields. The icon Drawable
 * is transient, so serializing the bean drops it and it is null afterwards. No constructor sets
 * level.
 */
package com.quasavik.mylibrary.bean;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public class AppUsageBean implements Serializable {
    public String packageName;
    public String name;
    public transient Drawable drawable;
    /**
     * Stays 0 when either of the first two constructors is used.
     */
    public long duration;
    public int type;
    public int level;

    public AppUsageBean(String packageName, int type) {
        this.packageName = packageName;
        this.type = type;
    }

    public AppUsageBean(String packageName, String name, Drawable drawable, int type) {
        this.packageName = packageName;
        this.name = name;
        this.drawable = drawable;
        this.type = type;
    }

    public AppUsageBean(String packageName, String name, Drawable drawable, long duration, int type) {
        this.packageName = packageName;
        this.name = name;
        this.drawable = drawable;
        this.duration = duration;
        this.type = type;
    }
}
