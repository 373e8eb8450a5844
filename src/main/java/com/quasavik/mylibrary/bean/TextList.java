/*
 * Mutable text and list, both null until assigned.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class TextList {
    public String text;
    public List items;
}
