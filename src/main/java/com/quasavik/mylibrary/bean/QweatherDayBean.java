/*
 * Keeps a date's daily forecast list for a location both as parsed entries and as JSON text. Each
 * constructor takes one form and derives the other with Gson, parsing through DailyListTypeToken.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QweatherDayBean implements Serializable {
    private String date;
    private String strData;
    private List<QweatherWeatherDailyBean> data = new ArrayList<>();
    private String location;

    public QweatherDayBean(String date, String strData, String location) {
        this.date = date;
        this.strData = strData;
        this.data = new Gson().fromJson(strData, new DailyListTypeToken().getType());
        this.location = location;
    }

    public QweatherDayBean(String date, List<QweatherWeatherDailyBean> data,String location) {
        this.date = date;
        this.data = data;
        this.location = location;
        this.strData = new Gson().toJson(data);
    }

    public List<QweatherWeatherDailyBean> getData() {
        // Gson parses null or empty text to null, so a fresh empty list is returned in that case;
        // otherwise the stored list itself is returned.
        return data == null?new ArrayList<>() : data;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getStrData() {
        return strData;
    }
}
