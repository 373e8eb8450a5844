/*
 * Names a role and owns a list of time records. getRecords returns the live list, not a copy, so
 * callers add to it directly. The list starts empty and is never reassigned.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Role implements Serializable {
    public String roleName;
    private ArrayList<TimeRecord> records = new ArrayList<>();

    public Role(String roleName) {
        this.roleName = roleName;
    }

    public String getName() {
        return roleName;
    }

    public ArrayList<TimeRecord> getRecords() {
        return records;
    }
}
