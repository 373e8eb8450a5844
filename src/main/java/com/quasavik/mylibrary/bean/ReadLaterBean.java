/*
 * Holds a saved read-later item: id, title, link, content, timestamps and progress text, all set
 * once by the constructor since there are no setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ReadLaterBean implements Serializable {
    private String id;
    private String title;
    private String url;
    private String content;
    private String createTime;
    private String updateTime;
    private String progress;


    public ReadLaterBean(String id, String title, String url, String content, String createTime, String updateTime, String progress) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.content = content;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.progress = progress;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    /**
     * Only progress and title turn null into an empty string; the other getters return stored
     * values, null included.
     */
    public String getProgress() {
        return progress == null ? "" : progress;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

}
