/*
 * Pairs a food category name with a type code string; the getters replace null with "" for the
 * category and "0" for the type, matching the no-arg default.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FoodClassBean implements Serializable {
    private String myClass;    //类别
    private String type;

    public FoodClassBean() {
        this.type = "0";
    }

    public FoodClassBean(String myClass, String type) {
        this.myClass = myClass;
        this.type = type;
    }

    public String getMyClass() { return myClass != null ? myClass : ""; }

    public String getType() { return type != null ? type : "0"; }
}
