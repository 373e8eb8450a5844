/*
 * The two constructors fill different fields: one sets a name, remark and creation time; the other
 * sets an id, a minute count and a name. Fields not set keep 0 or null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AppOpenNoticeBean implements Serializable {
    public int id;
    public int minutes;
    public String name;
    public String remark;
    public String createTime;

    public AppOpenNoticeBean(String name, String remark, String createTime) {
        this.name = name;
        this.remark = remark;
        this.createTime = createTime;
    }

    public AppOpenNoticeBean(int id, int minutes, String name) {
        this.id = id;
        this.minutes = minutes;
        this.name = name;
    }
}
