/*
 * A single-method task that reports its outcome through a CloudCallbackResult.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.CloudCallbackResult;

public interface CloudCallback {
    void run(CloudCallbackResult result);
}
