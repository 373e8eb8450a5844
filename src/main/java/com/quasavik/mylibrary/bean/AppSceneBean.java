/*
 * An app in a scene category with a description. The constructor does not set sortIndex, so it
 * stays 0 until assigned.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppSceneBean implements Serializable {
    public String categoryId;
    public String packageName;
    public String description;
    public int sortIndex;

    public AppSceneBean(String categoryId, String packageName, String description) {
        this.categoryId = categoryId;
        this.packageName = packageName;
        this.description = description;
    }
}
