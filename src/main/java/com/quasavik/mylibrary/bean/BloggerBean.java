/*
 * Holds one followed blogger. It has identity and profile strings (name, avatar, category, tags,
 * platform, link, update frequency), three time strings, and display flags for special follow and
 * archive plus a first letter. It can be built empty and filled through setters, or built from
 * eleven values at once.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BloggerBean implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String category;
    private String tags;
    private String platform;
    private String link;
    private String updateFrequency;
    private String createTime;
    private String updateTime;
    private String lastVisitTime;
    private boolean specialFollow;
    private boolean archived;
    /**
     * Like specialFollow and archived, firstLetter is not a constructor argument; it stays null
     * until setFirstLetter is called.
     */
    private String firstLetter;

    /**
     * Leaves every String null and both flags false, so callers must set what they later read.
     */
    public BloggerBean() {
    }

    /**
     * Takes eleven Strings in field order, with id first and lastVisitTime last. Because every
     * argument is a String, a swapped pair still compiles.
     */
    public BloggerBean(String id, String name, String avatar, String category, String tags, String platform, String link, String updateFrequency, String createTime, String updateTime, String lastVisitTime) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.category = category;
        this.tags = tags;
        this.platform = platform;
        this.link = link;
        this.updateFrequency = updateFrequency;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.lastVisitTime = lastVisitTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Tags is a single String; any splitting into separate tags is up to callers.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUpdateFrequency() {
        return updateFrequency;
    }

    public void setUpdateFrequency(String updateFrequency) {
        this.updateFrequency = updateFrequency;
    }

    /**
     * The three time fields have getters but no setters. On a bean made by the empty constructor
     * they stay null.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public boolean isSpecialFollow() {
        return specialFollow;
    }

    public void setSpecialFollow(boolean specialFollow) {
        this.specialFollow = specialFollow;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
