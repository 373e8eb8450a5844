/*
 * Records a from value, NORMAL when built without arguments; the one-argument constructor stores
 * any string, including REMOVE, null or an unlisted value.
 */
package com.quasavik.mylibrary.bean.message;

import java.io.Serializable;

public class NotificationDataEventBean implements Serializable {
    public static final String NORMAL = "normal";
    public static final String REMOVE = "remove";
    private String from;

    public NotificationDataEventBean(){
        from = NORMAL;
    }

    public NotificationDataEventBean(String from){
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
