/*
 * Carries one message string, which is public and given to the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RoleChangedEvent implements Serializable {
    public String message;

    public RoleChangedEvent(String message) {
        this.message = message;
    }
}
