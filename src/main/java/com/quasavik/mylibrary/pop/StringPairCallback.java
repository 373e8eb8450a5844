package com.quasavik.mylibrary.pop;

/**
 * Callback that receives two string values together in one call.
 */
public interface StringPairCallback {
    void onStringPair(String value1, String value2);
}
