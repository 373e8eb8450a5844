/*
 * Pairs a name and a path with a size held as a long; all three fields are public.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DataUsageBean implements Serializable {
    public String name;
    public long size;
    public String path;

    public DataUsageBean(String name, long size, String path) {
        this.name = name;
        this.size = size;
        this.path = path;
    }
}
