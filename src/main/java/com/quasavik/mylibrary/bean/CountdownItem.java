/*
 * Immutable grouping of a countdown day bean with the name and note that go with it.
 */
package com.quasavik.mylibrary.bean;

public final class CountdownItem {
    public final CountdownDayBean day;
    public final String name;
    public final String note;

    public CountdownItem(CountdownDayBean day, String name, String note) {
        this.day = day;
        this.name = name;
        this.note = note;
    }
}
