/*
 * Pairs a public key with a private value that can only be read, through getValue.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class TitledValue implements Serializable {
    public String key;
    private String value;

    public TitledValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
