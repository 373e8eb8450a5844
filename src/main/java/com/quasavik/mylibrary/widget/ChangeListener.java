package com.quasavik.mylibrary.widget;

import com.quasavik.mylibrary.bean.GoodsBean;

/**
 * Receives the goods whose selection changed; CombinedTrapezoidView takes it as its click listener.
 */
public interface ChangeListener {
    void onChange(GoodsBean goods);
}
