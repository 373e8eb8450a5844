/*
 * Mutable record of a name, a unit and a double amount; every field is public and reassignable.
 */
package com.quasavik.mylibrary.utils;

public final class NamedAmount {
    public String name;
    public String unit;
    public double amount;

    public NamedAmount(String name, String unit, double amount) {
        this.name = name;
        this.unit = unit;
        this.amount = amount;
    }
}
