/*
 * Pairs a class name with a subclass name. Both getters return "" in place of null, including for
 * beans made with the no-argument constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class LinkManagerClassBean implements Serializable {

    private String myClass;
    private String subclass;

    public LinkManagerClassBean() {
    }

    public LinkManagerClassBean(String myClass, String subclass) {
        this.myClass = myClass;
        this.subclass = subclass;
    }

    public String getMyClass() {
        return myClass == null ? "" : myClass;
    }

    public String getSubclass() {
        return subclass == null ? "" : subclass;
    }

}
