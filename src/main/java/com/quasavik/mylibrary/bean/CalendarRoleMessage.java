/*
 * Carries an action with a role id and role name, all public and writable.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarRoleMessage implements Serializable {
    public String action;
    public String roleId;
    public String roleName;

    public CalendarRoleMessage(String action, String roleId, String roleName) {
        this.action = action;
        this.roleId = roleId;
        this.roleName = roleName;
    }
}
