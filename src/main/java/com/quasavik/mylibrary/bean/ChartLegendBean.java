package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ChartLegendBean implements Serializable {
    public String label;
    public String value;
    public Integer color;

    public ChartLegendBean(String label, String value, Integer color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }
}
