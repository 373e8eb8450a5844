/*
 * Holds one date string set at construction; its format is not checked here.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class OneDayYearEventBean implements Serializable {
    private String date;

    public OneDayYearEventBean(String date){
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
