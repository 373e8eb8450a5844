/*
 * Callback interface that receives one pick as three strings and four ints.
 */
package com.quasavik.mylibrary.pop;

public interface PickResultListener {
    void onPicked(String text, String secondText, int firstValue, int secondValue, int thirdValue, String thirdText, int fourthValue);
}
