/*
 * Carries a single message string, set by its only constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class RefreshRoleEvent implements Serializable {
    public String message;

    public RefreshRoleEvent(String message) {
        this.message = message;
    }
}
