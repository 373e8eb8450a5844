/*
 * Holds one serializable bill class: a major class, a subclass and a type string that starts as
 * "0".
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillClassBean implements Serializable {
    private String myClass;
    private String subclass;
    /**
     * The "0" default covers the empty constructor; the three-argument constructor can still store
     * null, which getType maps back to "0".
     */
    private String type = "0";


    public BillClassBean() {

    }

    public BillClassBean(String myClass, String subclass, String type) {
        this.myClass = myClass;
        this.subclass = subclass;
        this.type = type;
    }

    /**
     * getMyClass and getType never return null, but getSubclass can.
     */
    public String getMyClass() {
        return myClass == null ? "" : myClass;
    }

    public String getSubclass() {
        return subclass;
    }


    public String getType() {
        return type == null ? "0" : type;
    }
}
