/*
 * Wraps one text string, which is public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TextItemBean implements Serializable {
    public String text;

    public TextItemBean(String text) {
        this.text = text;
    }
}
