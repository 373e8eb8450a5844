package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {
    public String path;
    public boolean enabled;

    public PictureBean(String path, boolean enabled) {
        this.path = path;
        this.enabled = enabled;
    }
}
