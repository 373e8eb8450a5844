/*
 * Binds a record id to a location id and, within that location, to one child name.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsLocationBindingBean implements Serializable {
    public String id;
    public String locationId;
    public String locationChildName;

    public GoodsLocationBindingBean(String id, String locationId, String locationChildName) {
        this.id = id;
        this.locationId = locationId;
        this.locationChildName = locationChildName;
    }
}
