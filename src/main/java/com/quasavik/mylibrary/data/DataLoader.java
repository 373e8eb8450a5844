/*
 * Single-method contract for a load that reports through the given callback.
 */
package com.quasavik.mylibrary.data;

import cloud.melsatia.CloudCallbackResult;

public interface DataLoader {
    void load(CloudCallbackResult callbackWrapper);
}
