/*
 * Mutable holder for a named latitude and longitude pair.
 */
package com.quasavik.mylibrary.data;

/**
 * 存储地理位置点信息的数据类
 */
public final class LocationPoint {
    public double latitude;
    public double longitude;
    public String name;
}
