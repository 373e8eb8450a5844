/*
 * Carries a message; the constructor leaves action null, so it must be set separately.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RefreshEvent implements Serializable {
    public String message;
    public String action;

    public RefreshEvent(String message) {
        this.message = message;
    }
}
