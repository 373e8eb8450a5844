/*
 * Pairs a date string with text content; the date is fixed once constructed, while setContent can
 * replace the content.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class Project50Bean implements Serializable {
    private String date;
    private String content;

    public Project50Bean(String date, String content) {
        this.date = date;
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
