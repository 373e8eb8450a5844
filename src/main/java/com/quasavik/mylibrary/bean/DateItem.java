/*
 * Holds an id, a data string and a creation time string, all public and filled by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DateItem implements Serializable {
    public String id;
    public String data;
    public String createTime;

    public DateItem(String id, String data, String createTime) {
        this.id = id;
        this.data = data;
        this.createTime = createTime;
    }
}
