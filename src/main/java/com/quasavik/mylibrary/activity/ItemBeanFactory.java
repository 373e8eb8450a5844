/*
 * Maps an Integer to a new IndexedList whose items list starts empty and whose index is the type
 * given at construction; every input gives the same shape of result, and a non-Integer input fails
 * the cast.
 */
package com.quasavik.mylibrary.activity;

import java.util.ArrayList;
import java.util.function.Function;

import com.quasavik.mylibrary.bean.IndexedList;

public final class ItemBeanFactory implements Function {

    public final int type;

    public ItemBeanFactory(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object o) {
        Integer id = (Integer) o;
        int i = SearchAppTimeLineActivity.initialIndex;
        IndexedList indexedList = new IndexedList();
        indexedList.items = new ArrayList<>();
        indexedList.index = type;
        return indexedList;
    }

}
