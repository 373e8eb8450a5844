/*
 * Holds a category name and description, both private, set once in the constructor and only read
 * back through getters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DecisionMakingCategoryBean implements Serializable {
    private String name;
    private String describe;

    public DecisionMakingCategoryBean(String name, String describe) {
        this.name = name;
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }
}
