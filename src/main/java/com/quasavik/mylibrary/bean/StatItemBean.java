/*
 * Describes a stat row and implements MultiItemEntity, whose getItemType lets a multi-type adapter
 * choose the row's layout.
 */
package com.quasavik.mylibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class StatItemBean implements Serializable, MultiItemEntity {
    public String time;
    public String name;
    public String value;
    public int colorType;
    public String id;
    public String date;
    public String label;
    public int type;
    public int itemType;
    public int order;

    public StatItemBean() {
    }

    public StatItemBean(String time, String name, String value, int colorType) {
        this.time = time;
        this.name = name;
        this.value = value;
        this.colorType = colorType;
    }

    @Override
    public int getItemType() {
        // Returns itemType, not type. The four-argument constructor leaves itemType at 0, so those
        // rows share the type-0 layout unless the field is set.
        return itemType;
    }
}
