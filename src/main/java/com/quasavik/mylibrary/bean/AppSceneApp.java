/*
 * Assigns an app, by its package name, to a scene category by the category's id. Both are plain
 * strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppSceneApp implements Serializable {
    public String categoryId;
    public String packageName;

    public AppSceneApp(String categoryId, String packageName) {
        this.categoryId = categoryId;
        this.packageName = packageName;
    }
}
