/*
 * Maps one string to another through a single method.
 */
package com.quasavik.mylibrary.utils;

public interface StringTransformer {
    String transform(String string);
}
