package com.quasavik.mylibrary.widget;

/** 回调接口，监听当前选择的索引 */
public interface IndexSelectListener {
    /**
     * 选中索引时回调
     * @param index 选中的索引
     */
    void onIndexSelected(int index);
}
