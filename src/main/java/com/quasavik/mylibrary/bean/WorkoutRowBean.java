/*
 * Mutable row for a multi-type list; itemType is a public field, so the type getItemType reports
 * can change after construction. Other fields hold id, name, unit, month, year, ratio, count and
 * amount.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class WorkoutRowBean implements MultiItemEntity {
    public int id;
    public String name;
    public String unit;
    public int month;
    public int year;
    public int itemType;
    public double ratio;
    public int count;
    public double amount;

    @Override
    public final int getItemType() {
        return itemType;
    }
}
