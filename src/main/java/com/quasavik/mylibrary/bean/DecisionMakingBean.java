/*
 * Holds one decision entry: content, an int type, category, description and a date, set by a
 * single constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DecisionMakingBean implements Serializable {
    private String id;
    private String content;
    private int type;
    private String category;
    private String describe;
    private String date;

    /**
     * id, content and date have no setters, so they keep the constructor's values; category,
     * describe and type can be changed later.
     */
    public DecisionMakingBean(String id, String content, int type, String category, String describe, String date) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.category = category;
        this.describe = describe;
        this.date = date;
    }

    /**
     * Getters return the fields as stored, so null arguments reach callers as null.
     */
    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setType(int type) {
        this.type = type;
    }

}
