/*
 * Mutable improvement note with id, content, a date string, tag and an end flag. The four-argument
 * constructor leaves the end flag false, and only content and that flag can change later. getDate
 * returns "" in place of null, while id, content and tag are returned as stored.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MoodImproveBean implements Serializable {
    private String id;
    private String content;
    private String date;    // 时间
    private String tag;     // 标签
    private boolean isEnd;  // 是否结束

    public MoodImproveBean() {

    }

    public MoodImproveBean(String id, String content, String date, String tag) {
        this.id = id;
        this.content = content;
        this.date = date;
        this.tag = tag;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
