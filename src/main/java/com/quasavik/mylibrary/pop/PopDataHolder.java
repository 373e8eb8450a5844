/*
 * Carries a raw list of items and one OutlineItem header; both stay null until they are set.
 */
package com.quasavik.mylibrary.pop;

import app.adapter.OutlineItem;

import java.util.ArrayList;

/**
 * Pop 的数据持有类
 */
public final class PopDataHolder {
    public ArrayList items;
    public OutlineItem header;

    public PopDataHolder() {
    }
}
