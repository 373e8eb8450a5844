/*
 * Callback that receives a loaded list, typed raw, so callers cast its elements.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List allGoods);
}
