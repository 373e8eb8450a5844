/*
 * Callback receiving a request code together with one selected string.
 */
package com.quasavik.mylibrary.pop;

public interface ResultCallback2 {
    void onResult(int requestCode, String selectedValue);
}
