/*
 * Holds one goods warning record whose id, type, goods and count ids, date, count, count type and
 * level are fixed by the constructor and only read afterwards. The related goods and count beans
 * are attached later through setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * @desc : 商品预警数据
 */
@SuppressWarnings("unused")
public class GoodsEarlyWarningBean implements Serializable {
    private String id;
    private int type;
    private String goodsId;
    private String countId;
    private String date;
    private double count;
    private int countType;
    private int level;
    /**
     * Not set by the constructor, so this stays null until setGoodsBean is called, as does
     * goodsCountBean.
     */
    private GoodsBean goodsBean;
    private GoodsCountBean goodsCountBean;

    public GoodsEarlyWarningBean(String id, int type, String goodsId, String countId, String date, double count, int countType, int level) {
        this.id = id;
        this.type = type;
        this.goodsId = goodsId;
        this.countId = countId;
        this.date = date;
        this.count = count;
        this.countType = countType;
        this.level = level;
    }

    public double getCount() {
        return count;
    }

    /**
     * A null count id comes back as an empty string, never null.
     */
    public String getCountId() {
        if (countId == null)
            return "";
        return countId;
    }

    public int getCountType() {
        return countType;
    }

    /**
     * Unlike the id getters, this has no null guard and can return null.
     */
    public String getDate() {
        return date;
    }

    public GoodsBean getGoodsBean()
    {
        return goodsBean;
    }

    public void setGoodsBean(GoodsBean goodsBean)
    {
        this.goodsBean = goodsBean;
    }

    public GoodsCountBean getGoodsCountBean()
    {
        return goodsCountBean;
    }

    public void setGoodsCountBean(GoodsCountBean goodsCountBean)
    {
        this.goodsCountBean = goodsCountBean;
    }

    /**
     * A null goods id also comes back as an empty string.
     */
    public String getGoodsId() {
        if (goodsId == null)
            return "";
        return goodsId;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }
}
