/*
 * Wraps one long time value in a public mutable field.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class UndoneStatItem implements Serializable {
    public long time;

    public UndoneStatItem(long time) {
        this.time = time;
    }
}
