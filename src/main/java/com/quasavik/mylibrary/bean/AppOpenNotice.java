/*
 * Links an id to an app package and a creation time, all stored as strings. Nothing here checks or
 * parses them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppOpenNotice implements Serializable {
    public String id;
    public String packageName;
    public String createTime;

    public AppOpenNotice(String id, String packageName, String createTime) {
        this.id = id;
        this.packageName = packageName;
        this.createTime = createTime;
    }
}
