package com.quasavik.mylibrary.utils;

/**
 * 选项选择监听器
 */
public interface OptionSelectListener {
    /**
     * 当用户选中某个选项时回调
     *
     * @param item   选中的选项
     */
    void onItemSelected(OptionItem item);
}
