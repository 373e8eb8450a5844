/*
 * Carries one message string, set to REFRESH when built without arguments.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class ContactEventBean implements Serializable {
    private String message;
    public static final String REFRESH = "refresh";
    public static final String REFRESH_MESSAGE = "refreshMessage";
    public static final String DELETE = "delete";

    public ContactEventBean(){
        message = REFRESH;
    }

    /**
     * Stores any string as given, including null or a value that is none of the three constants;
     * nothing checks it.
     */
    public ContactEventBean(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
