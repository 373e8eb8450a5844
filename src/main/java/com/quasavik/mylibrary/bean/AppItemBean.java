/*
 * Pairs an app's package name with its display name; Serializable so it can be stored in a Bundle.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppItemBean implements Serializable {
    public String packageName;
    public String appName;

    public AppItemBean(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }
}
