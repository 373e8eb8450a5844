package com.quasavik.mylibrary.bean;

/**
 * key and value start null and can both be reassigned.
 */
public final class ValueEntry {
    public String key;
    public String value;
}
