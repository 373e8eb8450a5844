package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendarAnalysisWeekBean implements Serializable {
    private ArrayList<CalendarAnalysisBean> data = new ArrayList<>();

    public CalendarAnalysisWeekBean() {
    }

    public ArrayList<CalendarAnalysisBean> getData() {
        return data;
    }
}
