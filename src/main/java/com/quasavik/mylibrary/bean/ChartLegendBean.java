package com.quasavik.mylibrary.bean;

/** A legend row of the water analysis charts: the WaterAnalysisItem that MultiItemAdapter4 kind 13 binds. */
public class ChartLegendBean extends WaterAnalysisItem {

    public ChartLegendBean(String label, String value, Integer color) {
        super(label, value, color);
    }
}
