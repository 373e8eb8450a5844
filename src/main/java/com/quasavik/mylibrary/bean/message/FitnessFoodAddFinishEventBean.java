/*
 * Carries one message string; the no-argument constructor sets it to REFRESH, and the other stores
 * whatever string is given, null included.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class FitnessFoodAddFinishEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    private String message;

    public FitnessFoodAddFinishEventBean(){
        message = REFRESH;
    }

    public FitnessFoodAddFinishEventBean(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
