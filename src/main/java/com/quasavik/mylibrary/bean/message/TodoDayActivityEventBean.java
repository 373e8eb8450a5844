/*
 * Carries one public from tag; the constants list tag values, but the constructor accepts any
 * string.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class TodoDayActivityEventBean implements Serializable {
    public static final String WIDGET = "widget";
    public static final String HOME_CENTER = "homeCenter";
    public static final String ACTIVITY = "activity";
    public String from;

    public TodoDayActivityEventBean(){
    }

    public TodoDayActivityEventBean(String from){
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

}
