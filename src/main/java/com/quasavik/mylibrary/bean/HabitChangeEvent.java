/*
 * Carries a single public message string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class HabitChangeEvent implements Serializable {
    public String message;

    public HabitChangeEvent(String message) {
        this.message = message;
    }
}
