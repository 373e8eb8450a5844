/*
 * Pairs a role string with a task name, both public and set at construction.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RoleTask implements Serializable {
    public String role;
    public String name;

    public RoleTask(String role, String name) {
        this.role = role;
        this.name = name;
    }
}
