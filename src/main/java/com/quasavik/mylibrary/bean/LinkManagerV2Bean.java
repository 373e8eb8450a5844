/*
 * Mutable link entry with id, name, link, description, category and tags, plus a separately set
 * myClass. The six-argument constructor does not take myClass, so it stays null until setMyClass
 * is called. The link, describe and category getters turn null into "". The id, name, myClass and
 * tags getters may return null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class LinkManagerV2Bean implements Serializable {

    private String id;
    private String name;
    private String myClass;
    private String link;
    private String describe;
    private String category;
    private String tags;

    public LinkManagerV2Bean() {
    }

    public LinkManagerV2Bean(String id, String name, String link, String describe, String category, String tags) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.describe = describe;
        this.category = category;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMyClass() {
        return myClass;
    }

    /** The subclass part of category ("class-subclass", as ArticleLinkManagerAddCallback saves it); "" when none. */
    public String getSubclass() {
        // Splits at the first dash only. "work-docs-api" yields "docs-api", "work" with no dash
        // yields "", and a null category also yields "".
        int dash = category == null ? -1 : category.indexOf('-');
        return dash < 0 ? "" : category.substring(dash + 1);
    }

    public void setMyClass(String myClass) {
        this.myClass = myClass;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescribe() {
        return describe == null ? "" : describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
