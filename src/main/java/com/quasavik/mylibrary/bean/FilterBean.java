/*
 * A key-value pair of strings, both public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FilterBean implements Serializable {
    public String key;
    public String value;

    public FilterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
