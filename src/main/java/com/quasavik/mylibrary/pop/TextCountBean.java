/*
 * Plain holder that pairs a text value with an Integer count.
 */
package com.quasavik.mylibrary.pop;

public final class TextCountBean {
    public String text;
    public Integer count;
}
