package com.quasavik.mylibrary.utils;

/**
 * Callback that receives a year, month, day and id as four ints.
 */
public interface QuadIntConsumer {
    void accept2(int year, int month, int day, int id);
}
