package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ImageChoiceBean implements Serializable {
    public String name;
    public boolean enabled;

    public ImageChoiceBean(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
