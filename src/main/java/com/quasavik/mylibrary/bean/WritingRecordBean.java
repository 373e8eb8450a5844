/*
 * Wraps a single day index in a public mutable field.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WritingRecordBean implements Serializable {
    public int dayIndex;

    public WritingRecordBean(int dayIndex) {
        this.dayIndex = dayIndex;
    }
}
