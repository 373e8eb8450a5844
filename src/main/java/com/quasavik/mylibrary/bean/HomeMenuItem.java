/*
 * One menu entry: a string key, a label and an int iconRes.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class HomeMenuItem implements Serializable {
    public String key;
    public String label;
    public int iconRes;

    public HomeMenuItem(String key, String label, int iconRes) {
        this.key = key;
        this.label = label;
        this.iconRes = iconRes;
    }
}
