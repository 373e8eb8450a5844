/*
 * Predicate over three strings and a flag that returns a boolean result.
 */
package com.quasavik.mylibrary.pop;

public interface TripleStringFlagCheck {
    boolean validate(String name, String type, String id, boolean flag);

}
