/*
 * Holds a single label string, which is public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SmsPreviewMessageBean implements Serializable {
    public String label;

    public SmsPreviewMessageBean(String label) {
        this.label = label;
    }
}
