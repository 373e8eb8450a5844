/*
 * Wraps the single text of one top tab in a public mutable field.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TopTabBean implements Serializable {
    public String text;

    public TopTabBean(String text) {
        this.text = text;
    }
}
