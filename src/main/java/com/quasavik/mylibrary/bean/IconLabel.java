/*
 * Mutable pair of an icon name and its text label.
 */
package com.quasavik.mylibrary.bean;

public final class IconLabel {
    public String iconName;
    public String label;
}
