package com.quasavik.mylibrary.pop;

/**
 * One choice of WorkTaskPropertyPop: its icon, its label and the stored key ("in_progress",
 * "high" ...).
 */
public final class PropertyItem {
    public final int iconRes;
    public final String label;
    public final String key;

    public PropertyItem(int iconRes, String label, String key) {
        this.iconRes = iconRes;
        this.label = label;
        this.key = key;
    }
}
