/*
 * Mutable enabled, visible and expanded flags with an integer count, defaulting to false and zero.
 */
package com.quasavik.mylibrary.bean;

public final class ViewFlags {
    public boolean enabled;
    public int count;
    public boolean visible;
    public boolean expanded;
}
