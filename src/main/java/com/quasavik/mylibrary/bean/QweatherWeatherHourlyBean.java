/*
 * Plain holder of one hourly entry with four string fields, fxTime, text, temp and pop, each with
 * a getter and a setter.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

// ==================== 小时数据 ====================
public class QweatherWeatherHourlyBean implements Serializable {
    private String fxTime;
    private String text;
    private String temp;
    private String pop;

    /**
     * The no-argument constructor lets Gson create entries when it parses lists through
     * HourlyListTypeToken, then fill their fields by name.
     */
    public QweatherWeatherHourlyBean() {
    }

    public QweatherWeatherHourlyBean(String fxTime, String text, String temp, String pop) {
        this.fxTime = fxTime;
        this.text = text;
        this.temp = temp;
        this.pop = pop;
    }

    public String getFxTime() {return fxTime;}
    public String getPop() {return pop;}
    public String getTemp() {return temp;}
    public String getText() {return text;}

    public void setFxTime(String fxTime) {this.fxTime = fxTime;}
    public void setPop(String pop) {this.pop = pop;}
    public void setTemp(String temp) {this.temp = temp;}
    public void setText(String text) {this.text = text;}
}
