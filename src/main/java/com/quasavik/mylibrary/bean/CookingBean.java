/*
 * Tracks cooking of one recipe by id, with a float multiple defaulting to 1, a step index starting
 * at -1 and the linked CookBookBean.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CookingBean implements Serializable {
    @Expose
    private String id;
    @Expose
    private float multiple = 1;
    @Expose
    private int nowStep = -1;

    private CookBookBean cookBookBean;

    public CookingBean() {
    }

    public CookingBean(String id, float multiple) {
        this.id = id;
        this.multiple = multiple;
    }

    public CookBookBean getCookBookBean() {
        return cookBookBean;
    }

    public String getId() {
        return id;
    }

    /**
     * There is no setter; multiple changes only through the two-argument constructor or
     * deserialization.
     */
    public float getMultiple() {
        return multiple;
    }

    public int getNowStep() {
        return nowStep;
    }

    public void setCookBookBean(CookBookBean cookBookBean) {
        this.cookBookBean = cookBookBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNowStep(int nowStep) {
        this.nowStep = nowStep;
    }

}
