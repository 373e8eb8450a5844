/*
 * Pairs a public date with private content that can only be read through getContent.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DiaryBean implements Serializable {
    public String date;
    private String content;

    public DiaryBean(String date, String content) {
        this.date = date;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
