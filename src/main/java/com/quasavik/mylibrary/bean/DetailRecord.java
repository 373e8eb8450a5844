/*
 * Mutable record of name, code, remark and id strings, built empty or from five arguments.
 */
package com.quasavik.mylibrary.bean;

public final class DetailRecord {
    public String name;
    public String code;
    public String remark;
    public String id;

    /**
     * Stores only name, code and remark; id stays null.
     */
    public DetailRecord(String name, int index, String code, String remark, String extra) {
        this.name = name;
        this.code = code;
        this.remark = remark;
    }

    public DetailRecord() {
    }
}
