/*
 * Callback that delivers a list of items through onResult.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public interface ListResultCallback {
    void onResult(List items);
}
