/*
 * Two-method callback: a result object on success, a message on failure.
 */
package com.quasavik.mylibrary.data;

/**
 * 统一回调接口：成功时返回结果，失败时返回错误信息。
 */
public interface ResultCallback {
    void onSuccess(Object result);
    void onError(String msg);
}
