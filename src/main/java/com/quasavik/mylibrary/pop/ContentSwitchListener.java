package com.quasavik.mylibrary.pop;

/** 内容切换的回调接口。 */
public interface ContentSwitchListener {

    /** 切换到指定位置的内容
     * @param position 要切换到的位置 */
    void select(int position);
}
