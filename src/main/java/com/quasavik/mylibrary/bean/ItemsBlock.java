/*
 * Mutable title and list of items, both null until assigned.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class ItemsBlock {
    public String title;
    public List items;
}
