/*
 * Callback interface handing an untyped list of loaded items to its implementer.
 */
package com.quasavik.mylibrary.pop;

import java.util.List;

// 回调
public interface ListLoadListener {
    void onItemsReady(List list);
}
