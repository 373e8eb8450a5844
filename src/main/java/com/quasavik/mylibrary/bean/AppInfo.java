/*
 * Mutable record of an icon, package name, version, flags, description, sort order and category,
 * plus a display label.
 */
package com.quasavik.mylibrary.bean;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public Drawable icon;
    public String packageName;
    public String lowerLabel;
    public String label;
    public String version;
    public boolean system;
    public String description;
    public int sortOrder;
    public String category;

    public final void setLabel(String label) {
        this.label = label;
        // Keeps lowerLabel in step with label, using the default locale; a null label throws here.
        String lowerCase = label.toLowerCase();
        this.lowerLabel = lowerCase;
    }
}
