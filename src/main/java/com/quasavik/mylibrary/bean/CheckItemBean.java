/*
 * Holds a title and a checked flag for one selectable row; both fields are public and can be
 * changed directly.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CheckItemBean implements Serializable {
    public String title;
    public boolean checked;

    public CheckItemBean(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
