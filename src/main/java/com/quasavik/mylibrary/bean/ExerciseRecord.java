/*
 * Mutable record of a name, an integer repeat count, and double weight and height values.
 */
package com.quasavik.mylibrary.bean;

public final class ExerciseRecord {
    public String name;
    public int repeat;
    public double weight;
    public double height;
}
