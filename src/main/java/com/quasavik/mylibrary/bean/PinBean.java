/*
 * Holds a pin's id and date plus an end flag, the only field changeable after construction;
 * getDate turns null into an empty string, getId does not.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/** 回忆钉 */
public class PinBean implements Serializable {
    private boolean isEnd = false;
    private String id;
    private String date;

    public PinBean() {
    }

    public PinBean(String id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getId() {
        return id;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
