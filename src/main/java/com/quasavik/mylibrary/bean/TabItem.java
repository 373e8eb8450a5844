/*
 * Pairs a tab key with a title, both public and set at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TabItem implements Serializable {
    public String key;
    public String title;

    public TabItem(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
