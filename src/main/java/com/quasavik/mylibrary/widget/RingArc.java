package com.quasavik.mylibrary.widget;

/**
 * One ring of OutlineRingGraphView: its label and colour, radius and band edge in pixels, and the
 * angles (degrees) of its visible range, its slots and its scroll offset.
 */
public final class RingArc {
    public String label;
    public int color;
    public float radius;
    public float bandEnd;
    public float minAngle;
    public float maxAngle;
    public float slotAngle;
    public float baseAngle;
    public float minOffset;
    public float maxOffset;
    public float offset;
}
