/*
 * Stores a name and a description, but only the name has a getter; the description is set by the
 * constructor and has no accessor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CommonTagBean implements Serializable {
    private String name;
    private String description;

    public CommonTagBean(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }
}
