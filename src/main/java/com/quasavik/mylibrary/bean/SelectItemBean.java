/*
 * Wraps a name with a selected flag that starts false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SelectItemBean implements Serializable {
    public String name;
    public boolean selected;

    public SelectItemBean(String name) {
        this.name = name;
    }
}
