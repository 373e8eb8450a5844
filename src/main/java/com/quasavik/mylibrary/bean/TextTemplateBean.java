/*
 * Holds a text template's id, name, description, config string, active flag and a list of
 * TextTemplateFieldBean entries. The only constructor takes no arguments, so every value arrives
 * through a setter.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class TextTemplateBean implements Serializable {
    private long id;
    private String name;
    private String description;
    private String config;
    private boolean active;
    private List<TextTemplateFieldBean> fieldList;

    public TextTemplateBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<TextTemplateFieldBean> getFieldList() {
        return fieldList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getFieldList; until this is called, fieldList is null.
     */
    public void setFieldList(List<TextTemplateFieldBean> fieldList) {
        this.fieldList = fieldList;
    }
}
