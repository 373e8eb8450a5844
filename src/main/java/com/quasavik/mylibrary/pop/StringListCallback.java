/*
 * Callback that delivers a tag string together with a list of integers.
 */
package com.quasavik.mylibrary.pop;

import java.util.ArrayList;

public interface StringListCallback {
    void onResult(String tag, ArrayList<Integer> strings);
}
