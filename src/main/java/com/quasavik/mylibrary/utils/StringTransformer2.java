package com.quasavik.mylibrary.utils;

/**
 * Single-method string mapping, usable as a lambda target.
 */
public interface StringTransformer2 {
    String transform(String input);
}
