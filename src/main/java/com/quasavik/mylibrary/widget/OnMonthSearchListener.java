package com.quasavik.mylibrary.widget;

/**
 * Receives the entered text unchanged.
 */
public interface OnMonthSearchListener {
    /**
     *
     * @param input 输入内容
     */
    void onText(String input);
}
