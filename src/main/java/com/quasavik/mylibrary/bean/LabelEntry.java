/*
 * Label with a priority, an optional hint and a pinned flag that starts false; locked is fixed at
 * construction and is false when the two-argument constructor is used.
 */
package com.quasavik.mylibrary.bean;

public final class LabelEntry {
    public final String label;
    public final int priority;
    public String hint;
    public boolean pinned = false;
    public final boolean locked;

    public LabelEntry(String label, int priority) {
        this.locked = false;
        this.label = label;
        this.priority = priority;
    }

    public LabelEntry(String label, int priority, boolean locked) {
        this.label = label;
        this.priority = priority;
        this.locked = locked;
    }
}
