/*
 * Wraps one private, read-only id exposed through getId.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsEarlyWarning implements Serializable {
    private String id;

    public GoodsEarlyWarning(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
