/*
 * Carries one message string, set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
