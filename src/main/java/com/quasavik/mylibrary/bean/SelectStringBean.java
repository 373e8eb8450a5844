package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SelectStringBean implements Serializable {
    public String title;
    public boolean checked;

    public SelectStringBean(String title) {
        this.title = title;
    }
}
