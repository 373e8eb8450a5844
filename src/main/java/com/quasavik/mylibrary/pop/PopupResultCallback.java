package com.quasavik.mylibrary.pop;

/**
 * Pop回调接口
 */
public interface PopupResultCallback {
    /**
     * Pop操作结果回调
     * @param obj 操作结果
     */
    void onResult(PropertyItem obj);

}
