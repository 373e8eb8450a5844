/*
 * Pairs an index with a selected flag. Both are fixed at construction because the class has no
 * setters, so changing a selection means building a new instance.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WeatherChooseBean implements Serializable {
    private int index;
    private boolean select;

    public WeatherChooseBean(int index, boolean select) {
        this.index = index;
        this.select = select;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelect() {
        return select;
    }
}
