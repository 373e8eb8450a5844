/*
 * Pairs a date string with a map from mood type to count; the bean keeps the caller's own map
 * object, so later changes to that map show through here.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.Map;

public class MoodMonthBean implements Serializable {
    private String date;
    // 心情类型 -> 次数
    private Map<String, Integer> typeCountMap;

    public MoodMonthBean(String date, Map<String, Integer> typeCountMap) {
        this.date = date;
        this.typeCountMap = typeCountMap;

    }

    public String getDate() {
        return date;
    }

    public Map<String, Integer> getTypeCountMap() {
        return typeCountMap;
    }
}
