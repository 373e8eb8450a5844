/*
 * Immutable position paired with a list, taken as an ArrayList but exposed as a List.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class OrderedList {
    public final int position;
    public final List items;

    public OrderedList(int position, ArrayList items) {
        this.position = position;
        this.items = items;
    }
}
