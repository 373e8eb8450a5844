/*
 * Holds one card note with its content, author, source, page, tag list, link and type markers,
 * plus an update time set separately.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CardNoteBean implements Serializable {
    private String id;
    private String content;
    private String author;
    private String source;
    private String page;
    /**
     * Keeps the list passed to the constructor, so edits to that list show through getTags.
     */
    private ArrayList<String> tags;
    /**
     * isArticle and isPC are Strings while book is a boolean; callers must compare the String
     * markers themselves.
     */
    private String isArticle;
    private String link;
    private String isPC;
    private boolean book;
    /**
     * Not a constructor argument; stays null until setUpdateTime is called.
     */
    private String updateTime;

    public CardNoteBean(String id, String content, String author, String source, String page, ArrayList<String> tags, String isArticle, String link, String isPC, boolean book) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.source = source;
        this.page = page;
        this.tags = tags;
        this.isArticle = isArticle;
        this.link = link;
        this.isPC = isPC;
        this.book = book;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getPage() {
        return page;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getIsArticle() {
        return isArticle;
    }

    public String getLink() {
        return link;
    }

    public String getIsPC() {
        return isPC;
    }

    public boolean isBook() {
        return book;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
