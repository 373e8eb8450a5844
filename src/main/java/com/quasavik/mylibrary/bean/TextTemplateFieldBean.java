/*
 * Describes one field of a text template by name, category and value, with the category compared
 * against three type constants. getCategoryLabel turns a known category into a Chinese display
 * label and passes any other category through unchanged.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TextTemplateFieldBean implements Serializable {
    public static final String TYPE_INPUT = "input";
    public static final String TYPE_MULTIPLE = "multiple";
    public static final String TYPE_SINGLE = "single";

    private String name;
    private String category;
    private String value;

    public TextTemplateFieldBean() {

    }

    public TextTemplateFieldBean(String name, String category, String value) {
        this.name = name;
        this.category = category;
        this.value = value;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getCategoryLabel() {
        // The switch uses getCategory() and not the field, so a null category becomes "" and the
        // string switch cannot throw a NullPointerException; "" then matches no case and is
        // returned.
        switch (getCategory()) {
            case TYPE_SINGLE:
                return "单选";
            case TYPE_INPUT:
                return "输入";
            case TYPE_MULTIPLE:
                return "多选";
        }
        return getCategory();
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
