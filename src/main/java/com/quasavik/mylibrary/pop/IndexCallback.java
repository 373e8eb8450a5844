/*
 * Callback that receives one int index and returns nothing.
 */
package com.quasavik.mylibrary.pop;

public interface IndexCallback {

    void select(int index);

}
