/*
 * A selectable option carrying only its display name, Serializable so it can be stored in a
 * Bundle.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AddSelectOption implements Serializable {
    public String name;

    public AddSelectOption(String name) {
        this.name = name;
    }
}
