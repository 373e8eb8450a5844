/*
 * Holds one named calculation: an id, a name, an expression string and a value string, all public
 * and writable.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalcItem implements Serializable {
    public String id;
    public String name;
    /**
     * Expression and value are both Strings; nothing here evaluates the expression or keeps value
     * in step with it.
     */
    public String expression;
    public String value;

    public CalcItem(String id, String name, String expression, String value) {
        this.id = id;
        this.name = name;
        this.expression = expression;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
