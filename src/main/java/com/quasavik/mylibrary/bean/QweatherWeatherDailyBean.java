/*
 * Holds one day's forecast as strings: the date, the maximum and minimum temperatures, and the day
 * and night text, each read through a getter. The class has only a no-argument constructor and no
 * setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class QweatherWeatherDailyBean implements Serializable {
    private String fxDate;
    private String tempMax;
    private String tempMin;
    private String textDay;
    private String textNight;

    public QweatherWeatherDailyBean() {
    }

    public String getFxDate() {
        return fxDate;
    }

    public String getTempMax() {
        return tempMax;
    }

    public String getTempMin() {
        return tempMin;
    }

    public String getTextDay() {
        return textDay;
    }

    public String getTextNight() {
        return textNight;
    }
}
