/*
 * Groups one user's id, name, an is-me flag and that user's ranked ScheduleTopItemBean list into
 * one section.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleUserSectionBean implements Serializable {
    private String userId;        // 用户ID
    private String userName;      // 用户名
    private boolean isMe;         // 是否是自己（用于样式区分）
    private List<ScheduleTopItemBean> topItems; // 该用户的课程排行列表


    public ScheduleUserSectionBean(String userId, String userName, boolean isMe, List<ScheduleTopItemBean> topItems) {
        this.userId = userId;
        this.userName = userName;
        this.isMe = isMe;
        // A null list becomes a new empty list, so a section built without items reads as empty
        // rather than null.
        this.topItems = topItems == null ? new ArrayList<>() : topItems;
    }

    // Getter & Setter
    public List<ScheduleTopItemBean> getTopItems() {
        // setTopItems can store null, so the getter repeats the check and keeps the new empty list
        // in the field; later calls return that same list.
        if (topItems == null) {
            topItems = new ArrayList<>();
        }
        return topItems;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public void setTopItems(List<ScheduleTopItemBean> topItems) {
        this.topItems = topItems;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
