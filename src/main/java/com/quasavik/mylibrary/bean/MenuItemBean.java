/*
 * Describes a menu entry by id, display name and a visible flag, all public and all given to the
 * constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MenuItemBean implements Serializable {
    public String id;
    public String name;
    public boolean visible;

    public MenuItemBean(String id, String name, boolean visible) {
        this.id = id;
        this.name = name;
        this.visible = visible;
    }
}
