/*
 * Callback interface reporting two string values together when they change.
 */
package com.quasavik.mylibrary.pop;

public interface ValuePairListener {
    void onValuesChanged(String first, String second);
}
