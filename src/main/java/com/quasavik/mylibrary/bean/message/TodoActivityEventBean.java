/*
 * Carries a message and an optional from tag such as HOME_CENTER.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class TodoActivityEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    public static final String HOME_CENTER = "homeCenter";
    /**
     * Public and mutable, so callers can assign it directly; the getter hides null.
     */
    public String from;
    private String message;

    /**
     * Leaves from null, so getFrom returns an empty string.
     */
    public TodoActivityEventBean(){
        message = REFRESH;
    }

    public TodoActivityEventBean(String message){
        this.message = message;
    }

    public TodoActivityEventBean(String from,String message){
        this.from = from;
        this.message = message;
    }

    public String getFrom() {
        return from == null ? "" : from;
    }

    public String getMessage() {
        return message;
    }

}
