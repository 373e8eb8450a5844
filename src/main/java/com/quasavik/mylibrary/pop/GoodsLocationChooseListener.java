package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.GoodsLocationBean;

// 回调接口，用于通知外部物品位置的选择结果
public interface GoodsLocationChooseListener {

    /**
     * 当用户选择完成时触发此方法
     *
     * @param view     当前弹窗实例
     * @param location 被选中的位置对象
     * @param path     位置路径字符串
     */
    void onGoodsLocationChosen(GoodsLocationChoosePop view, GoodsLocationBean location, String path);
}
