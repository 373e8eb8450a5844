/*
 * Callback that receives a picked entry's index and its string.
 */
package com.quasavik.mylibrary.pop;

/**
 * @Describe：选择后的回调
 */
public interface OnPickedListener {
    void onPicked(int index, String item);
}
