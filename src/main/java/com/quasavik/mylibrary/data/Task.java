/*
 * Contract for a cloud request that reports through the given callback.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.CloudCallbackResult;

/**
 * 可交给 BloggerDataStore 执行的云端请求。
 */
public interface Task {
    void run(CloudCallbackResult cb);
}
