package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TitleCheckBean implements Serializable {
    public String title;
    public boolean checked;

    public TitleCheckBean(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
