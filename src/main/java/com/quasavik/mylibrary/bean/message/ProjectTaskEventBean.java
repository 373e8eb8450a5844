/*
 * Carries a message that defaults to REFRESH with the no-argument constructor; the other
 * constructor stores any string, null included.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class ProjectTaskEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    private String message;

    public ProjectTaskEventBean(){
        message = REFRESH;
    }

    public ProjectTaskEventBean(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
