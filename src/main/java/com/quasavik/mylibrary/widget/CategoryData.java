package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.MoneyEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * entries is stored by reference, and amount is taken as given, not summed from the entries.
 */
public final class CategoryData {
    public final String name;
    public final double amount;
    public final List<MoneyEntry> entries;

    public CategoryData(String name, double amount, ArrayList<MoneyEntry> entries) {
        this.name = name;
        this.amount = amount;
        this.entries = entries;
    }
}
