/*
 * Pairs a role name with an int color value; both fields are public.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RoleColor implements Serializable {
    public String name;
    public int color;

    public RoleColor(String name, int color) {
        this.name = name;
        this.color = color;
    }
}
