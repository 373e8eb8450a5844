package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class AggregationSetting implements Serializable {
    public boolean hideFinished;
    public List<String> types;
    public String todoRange;

    public AggregationSetting() {
    }
}
