package com.quasavik.mylibrary.data;

/**
 * 简单的成功/失败二态回调接口。
 */
public interface DataCallback extends todo.data.DataCallback, ResultCallback2 {
    /** 成功，传入结果 */
    void onSuccess(Object data);
    /** 失败，通常是一个可读的错误消息字符串 */
    void onError3(String message);
}
