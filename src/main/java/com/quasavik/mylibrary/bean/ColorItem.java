/*
 * Pairs a title with a checked flag, the same shape as CheckItemBean.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ColorItem implements Serializable {
    public String title;
    public boolean checked;

    public ColorItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
