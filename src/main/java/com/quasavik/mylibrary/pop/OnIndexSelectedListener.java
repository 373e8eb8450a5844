/*
 * Callback that receives one selected int index.
 */
package com.quasavik.mylibrary.pop;

/**
 * @description 选择index的接口
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
