/*
 * Holds a named entry with a list of GoodsLocationBindingBean items; the list is created on first
 * access, so bindings are added through the getter.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsLocationChildBean implements Serializable {
    private String name;
    private List<GoodsLocationBindingBean> bindingBeans;

    public GoodsLocationChildBean(String name) {
        this.name = name;
    }

    /**
     * Never returns null, and it returns the same list on every call, so changes that callers make
     * to it are kept.
     */
    public List<GoodsLocationBindingBean> getBindingBeans() {
        if (bindingBeans == null) {
            bindingBeans = new ArrayList<>();
        }
        return bindingBeans;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
