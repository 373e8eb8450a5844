package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class TodoDayGroupBean implements Serializable {
    public int dayOfWeek;
    public int dayOfMonth;
    public List<TodoDayBean> list;
    public String queryDate;
    public String displayDate;

    public TodoDayGroupBean(int dayOfWeek, int dayOfMonth, List<TodoDayBean> list) {
        this.dayOfWeek = dayOfWeek;
        this.dayOfMonth = dayOfMonth;
        this.list = list;
    }
}
