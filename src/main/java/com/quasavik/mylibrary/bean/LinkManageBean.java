/*
 * Describes one saved link: name, logo, link target, description, category and type, all strings.
 * Only the link can be changed after construction, through setLink; the other five are read-only.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class LinkManageBean implements Serializable {
    private String name;
    private String logo;
    private String link;
    private String describe;
    private String category;
    private String type;

    /**
     * Argument order is name, logo, link, describe, category, type; every parameter is a String,
     * so a swapped pair compiles without error.
     */
    public LinkManageBean(String name, String logo, String link, String describe, String category, String type) {
        this.name = name;
        this.logo = logo;
        this.link = link;
        this.describe = describe;
        this.category = category;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }
}
