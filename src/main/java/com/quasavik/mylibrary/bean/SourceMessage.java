/*
 * Carries a single public from string, set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SourceMessage implements Serializable {
    public String from;

    public SourceMessage(String from) {
        this.from = from;
    }
}
