/*
 * Named, labelled group whose items list is fixed at construction, while the weight field stays
 * mutable and starts at zero.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
    public final List items;
    public final String label;
    public final String name;
    public double weight;

    public ItemGroup(String name, ArrayList items, String label) {
        this.name = name;
        this.items = items;
        this.label = label;
    }
}
