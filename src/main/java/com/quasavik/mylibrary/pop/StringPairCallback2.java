/*
 * Callback that receives two strings together as one pair.
 */
package com.quasavik.mylibrary.pop;

public interface StringPairCallback2 {
    void onPair(String first, String second);
}
