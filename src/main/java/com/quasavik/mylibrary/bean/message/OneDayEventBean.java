/*
 * Serializable event whose message starts as REFRESH and has no setter in this class.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class OneDayEventBean implements Serializable {
    public static final String REFRESH = "refresh";

    public String getMessage() {
        return message;
    }

    private String message = REFRESH;
}
