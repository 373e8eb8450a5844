/*
 * Describes a search entry by int type, keyword and icon resource id. The four-argument
 * constructor also sets url, which the three-argument one leaves null, and neither sets subtitle
 * or selected.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SearchItemBean implements Serializable {
    public int type;
    public String keyword;
    public int iconRes;
    public String url;
    public String subtitle;
    public boolean selected;

    public SearchItemBean(int type, String keyword, int iconRes) {
        this.type = type;
        this.keyword = keyword;
        this.iconRes = iconRes;
    }

    public SearchItemBean(int type, String keyword, int iconRes, String url) {
        this.type = type;
        this.keyword = keyword;
        this.iconRes = iconRes;
        this.url = url;
    }
}
