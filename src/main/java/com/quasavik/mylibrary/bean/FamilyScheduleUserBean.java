/*
 * Holds one family member's id, name, whether that member is the current user, and their
 * CalendarWeekBean schedule entries. The getters turn null strings into "" and a null list into an
 * empty one.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyScheduleUserBean implements Serializable {
    private String userId;
    private String userName;
    private boolean isMe;
    private List<CalendarWeekBean> scheduleList;

    public FamilyScheduleUserBean(String userId, String userName, boolean isMe, List<CalendarWeekBean> scheduleList) {
        this.userId = userId;
        this.userName = userName;
        this.isMe = isMe;
        // A null list becomes an empty ArrayList, so callers can iterate the schedule without a
        // null check.
        this.scheduleList = scheduleList != null ? scheduleList : new ArrayList<>();
    }

    public String getUserId() {
        return userId != null ? userId : "";
    }

    public String getUserName() {
        return userName != null ? userName : "";
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public List<CalendarWeekBean> getScheduleList() {
        // setScheduleList can store null, so the getter re-creates and keeps an empty list; it
        // returns the stored list itself, so entries the caller adds persist in the bean.
        if (scheduleList == null) {
            scheduleList = new ArrayList<>();
        }
        return scheduleList;
    }

    public void setScheduleList(List<CalendarWeekBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
