/*
 * A mutable scene entry with a no-argument constructor; its three fields are filled by direct
 * assignment.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppSceneRecord implements Serializable {
    public String categoryId;
    public String packageName;
    public String description;

    public AppSceneRecord() {
    }
}
