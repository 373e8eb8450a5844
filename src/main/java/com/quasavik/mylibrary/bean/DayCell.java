/*
 * Holds one count; the constructor leaves it at zero.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DayCell implements Serializable {
    public int count;

    public DayCell() {
    }
}
