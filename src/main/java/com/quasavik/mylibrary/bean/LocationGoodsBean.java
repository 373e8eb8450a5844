/*
 * Wraps a single goods id string, which is public and set by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class LocationGoodsBean implements Serializable {
    public String goodsId;

    public LocationGoodsBean(String goodsId) {
        this.goodsId = goodsId;
    }
}
