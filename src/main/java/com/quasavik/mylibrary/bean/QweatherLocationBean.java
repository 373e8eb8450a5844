/*
 * Holds a location's id and name as private strings, set once by the constructor and readable only
 * through getters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class QweatherLocationBean implements Serializable {
    private String id;
    private String name;

    public QweatherLocationBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
