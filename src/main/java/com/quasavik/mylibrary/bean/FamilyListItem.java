package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FamilyListItem implements Serializable {
    public Object data;

    public FamilyListItem(Object data) {
        this.data = data;
    }
}
