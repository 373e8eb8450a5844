/*
 * Declares one unit of cloud work, which reports its outcome through a CloudCallbackResult.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.CloudCallbackResult;

/** 云端操作 */
@FunctionalInterface
public interface CloudOperation {
    void execute(CloudCallbackResult callback);
}
