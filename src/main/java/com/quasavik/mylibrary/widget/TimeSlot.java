package com.quasavik.mylibrary.widget;

/**
 * 自定义时段信息。
 */
public final class TimeSlot {
    /** 时间段的标签名称 */
    public String label;
    /** 时段起始小时 */
    public float start;
    /** 时段持续长度，单位：小时 */
    public float length;
}
