/*
 * Declares a single boolean check over one input string.
 */
package com.quasavik.mylibrary.pop;

public interface InputValidator {
    boolean validate(String input);
}
