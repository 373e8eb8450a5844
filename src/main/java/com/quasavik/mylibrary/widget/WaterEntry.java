package com.quasavik.mylibrary.widget;

/**
 * One row of WaterTimelineView: the time as suffix, the drink name as subtitle with its amount text
 * as subtitleValue, the amount in ml, an ARGB colour, and the record it stands for.
 */
public final class WaterEntry {
    public final String suffix;
    public final String name;
    public final String subtitle;
    public final String subtitleValue;
    public final int amount;
    public final int color;
    public final Object record;

    public WaterEntry(String suffix, String name, String subtitleValue, int amount, int color, Object record) {
        this.suffix = suffix;
        this.name = name;
        this.subtitle = name;
        this.subtitleValue = subtitleValue;
        this.amount = amount;
        this.color = color;
        this.record = record;
    }
}
