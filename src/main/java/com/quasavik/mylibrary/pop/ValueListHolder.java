/*
 * Mutable holder pairing a name with an untyped list of items.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public final class ValueListHolder {
    public List items;

    public String name;
}
