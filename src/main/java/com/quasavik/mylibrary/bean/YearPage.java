/*
 * Holds a month number in a public field that starts at 0 after the no-arg constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class YearPage implements Serializable {
    public int month;

    public YearPage() {
    }
}
