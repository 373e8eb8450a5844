/*
 * Pairs a date string with the to-do items listed under it; the constructor stores the given list
 * reference, and getData returns that same list.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class TodoDayMonthBean implements Serializable {
    private String date;
    private List<TodoDayBean> data;

    public TodoDayMonthBean() {

    }

    public TodoDayMonthBean(String date, List<TodoDayBean> data) {
        this.date = date;
        this.data = data;
    }

    public List<TodoDayBean> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }
}
