package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The home to-do overview's setting, read from the JSON that HomeCenterTodoSettingActivity saves
 * (a WeekConfig): the shown types are its items, "only unfinished" its multiSelect, the range its
 * title.
 */
public class AggregationSetting implements Serializable {
    @SerializedName("multiSelect")
    public boolean hideFinished;
    @SerializedName("items")
    public List<String> types;
    @SerializedName("title")
    public String todoRange;

    public AggregationSetting() {
    }
}
