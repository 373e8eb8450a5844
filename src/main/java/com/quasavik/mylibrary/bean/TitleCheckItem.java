/*
 * Pairs a title with a checked flag, both public and set at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TitleCheckItem implements Serializable {
    public String title;
    public boolean checked;

    public TitleCheckItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
