/*
 * Carries a meal name; the constructor does not set isLast, so it starts false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MealItemBean implements Serializable {
    public String name;
    public boolean isLast;

    public MealItemBean(String name) {
        this.name = name;
    }
}
