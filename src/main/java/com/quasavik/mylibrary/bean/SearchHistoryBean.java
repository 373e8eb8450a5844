/*
 * Holds a search entry's int type, title and label; url and extra are not constructor arguments,
 * so they start null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    public int type;
    public String title;
    public String label;
    public String url;
    public String extra;

    public SearchHistoryBean(int type, String title, String label) {
        this.type = type;
        this.title = title;
        this.label = label;
    }
}
