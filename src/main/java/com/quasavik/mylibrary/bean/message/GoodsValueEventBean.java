/*
 * Its only state is a message fixed at REFRESH, which nothing here can change.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class GoodsValueEventBean implements Serializable {
    public static final String REFRESH = "refresh";
    private String message = REFRESH;

    public String getMessage() {
        return message;
    }
}
