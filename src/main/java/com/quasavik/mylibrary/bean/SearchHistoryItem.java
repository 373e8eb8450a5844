/*
 * Holds a search entry's type, value, creation time and isLast flag, all assigned after
 * construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SearchHistoryItem implements Serializable {
    public String type;
    public String value;
    public String createTime;
    public boolean isLast;

    public SearchHistoryItem() {
    }
}
