package com.quasavik.mylibrary.widget;

import java.util.List;

/**
 * One category of CategoryRingChartView: its children are stored by reference, and value is taken
 * as given, not summed from the children.
 */
public final class CategoryData {
    public final String name;
    public final double value;
    public final List<ColorWeight> children;
    // The value under the name MonthBillFragment's comparison reads.
    public final double amount;

    public CategoryData(String name, double value, List<ColorWeight> children) {
        this.name = name;
        this.value = value;
        this.children = children;
        this.amount = value;
    }
}
