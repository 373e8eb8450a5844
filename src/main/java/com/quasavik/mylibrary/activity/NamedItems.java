/*
 * Mutable holder pairing a name with an untyped list of items.
 */
package com.quasavik.mylibrary.activity;

import java.util.List;

public final class NamedItems {
    public String name;
    public List items;
}
