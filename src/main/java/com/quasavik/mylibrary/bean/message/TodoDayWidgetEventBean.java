/*
 * Holds one date string set at construction and never changed; no format or null check is applied.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class TodoDayWidgetEventBean implements Serializable {
    private String date;

    public TodoDayWidgetEventBean(String date){
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
