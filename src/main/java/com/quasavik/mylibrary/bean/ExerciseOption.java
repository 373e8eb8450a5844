/*
 * Mutable option with a name, three boolean flags and an integer level, defaulting to false and
 * zero.
 */
package com.quasavik.mylibrary.bean;

public final class ExerciseOption {
    public String name;
    public boolean isDefault;
    public boolean hidden;
    public boolean enabled;
    public int level;
}
