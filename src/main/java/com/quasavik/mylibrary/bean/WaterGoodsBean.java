/*
 * Holds a goods entry: an id, goods id and name, an int value and a type. goodsId and goodsName
 * have no setters and keep their constructor values, while id, value and type can be changed.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WaterGoodsBean implements Serializable {
    private String id;
    private String goodsId;
    private String goodsName;
    private int value;
    private int type;

    /**
     * Three Strings come first in a row, so swapping any two compiles without error.
     */
    public WaterGoodsBean(String id, String goodsId, String goodsName, int value, int type) {
        this.id = id;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.value = value;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
