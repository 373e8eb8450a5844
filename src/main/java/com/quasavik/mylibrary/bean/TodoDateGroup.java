package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class TodoDateGroup implements Serializable {
    public int week;
    public int day;
    public List<TodoDayBean> items;
    public String showDate;

    public TodoDateGroup(int week, int day, List<TodoDayBean> items) {
        this.week = week;
        this.day = day;
        this.items = items;
    }
}
