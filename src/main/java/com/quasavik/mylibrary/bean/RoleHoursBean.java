/*
 * Holds a name, an int color and a raw List of hours, all assigned after construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class RoleHoursBean implements Serializable {
    public String name;
    public int color;
    public List hours;

    public RoleHoursBean() {
    }
}
