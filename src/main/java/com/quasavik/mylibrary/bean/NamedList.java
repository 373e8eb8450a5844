/*
 * Immutable name paired with a list, stored by reference rather than copied.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class NamedList {
    public final List items;
    public final String name;

    public NamedList(String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }
}
