/*
 * Callbacks for a changed goods status log and for a clear.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsStatusBean;

// 接口摘要：物品状态变化的回调。
public interface GoodsStatusListener {
    void onStatusChanged(GoodsStatusBean log);

    void onClear();
}
