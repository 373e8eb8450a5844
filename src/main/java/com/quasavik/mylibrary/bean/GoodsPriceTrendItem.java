package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsPriceTrendItem implements Serializable {
    public String name;
    public double count;
    public GoodsBean linkedGoods;

    public GoodsPriceTrendItem(String name, double count, GoodsBean linkedGoods) {
        this.name = name;
        this.count = count;
        this.linkedGoods = linkedGoods;
    }
}
