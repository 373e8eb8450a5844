/*
 * Callback interface with one method that receives a new String value.
 */
package com.quasavik.mylibrary.widget;

public interface StringListener {
    /** 值改变时回调 */
    void onValueChanged(String v);
}
