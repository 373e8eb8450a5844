/*
 * Carries one message string: REFRESH from the no-argument constructor, otherwise whatever the
 * caller passes, including null.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class TodoActivityFinishEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    private String message;

    public TodoActivityFinishEventBean(){
        message = REFRESH;
    }

    public TodoActivityFinishEventBean(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
