/*
 * Holds one day's number, total value and today flag; firstValue, secondValue, thirdValue and
 * target are not set by the constructor and start at 0.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WaterDayBean implements Serializable {
    public int day;
    public int value;
    public boolean today;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int target;

    public WaterDayBean(int day, int value, boolean today) {
        this.day = day;
        this.value = value;
        this.today = today;
    }
}
