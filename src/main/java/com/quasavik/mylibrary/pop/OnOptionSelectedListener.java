/*
 * Callback that receives a chosen option as an int.
 */
package com.quasavik.mylibrary.pop;

public interface OnOptionSelectedListener {

    void onClick(int i);
}
