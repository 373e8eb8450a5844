/*
 * Immutable count paired with a list; the count is stored as given, not taken from the list's
 * size.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class CountedList {
    public final int count;
    public final List items;

    public CountedList(int count, List items) {
        this.count = count;
        this.items = items;
    }
}
