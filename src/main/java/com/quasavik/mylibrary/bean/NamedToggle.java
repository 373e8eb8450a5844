/*
 * Mutable name with an enabled flag that defaults to false.
 */
package com.quasavik.mylibrary.bean;

public final class NamedToggle {
    public String name;
    public boolean enabled;
}
