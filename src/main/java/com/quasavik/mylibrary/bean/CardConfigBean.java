package com.quasavik.mylibrary.bean;

import android.content.Context;
import android.text.TextUtils;

import app.data2.AppDataUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardConfigBean implements Serializable {
    /**
     * Marks a path as relative; resolveDisplayPath strips this prefix and resolves the rest.
     */
    private static final String PHOTO_PREFIX = "android://";

    private String avatar = "";
    private String nickname = "";
    private String bio = "";
    private List<CardSocialLinkBean> socialLinks = new ArrayList<>();
    private boolean showEmotion = false;
    private String emotionTag = "";
    private boolean showSchedule = false;
    private boolean showTodoDay = false;

    public static String resolveDisplayPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith(PHOTO_PREFIX)) {
            return AppDataUtils.getFileInFilesDir(context, path.substring(PHOTO_PREFIX.length())).getAbsolutePath();
        }
        return path;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBio() {
        return bio;
    }

    public String getEmotionTag() {
        return emotionTag;
    }

    public String getNickname() {
        return nickname;
    }

    public List<CardSocialLinkBean> getSocialLinks() {
        return socialLinks;
    }

    public boolean isShowEmotion() {
        return showEmotion;
    }

    public boolean isShowSchedule() {
        return showSchedule;
    }

    public boolean isShowTodoDay() {
        return showTodoDay;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setEmotionTag(String emotionTag) {
        // Null becomes "", so getEmotionTag never returns null. The avatar, nickname and bio
        // setters have no such guard.
        this.emotionTag = emotionTag == null ? "" : emotionTag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShowEmotion(boolean showEmotion) {
        this.showEmotion = showEmotion;
    }

    public void setShowSchedule(boolean showSchedule) {
        this.showSchedule = showSchedule;
    }

    public void setShowTodoDay(boolean showTodoDay) {
        this.showTodoDay = showTodoDay;
    }

    public void setSocialLinks(List<CardSocialLinkBean> socialLinks) {
        // Null becomes a new empty list, so callers can iterate getSocialLinks without a null
        // check.
        this.socialLinks = socialLinks == null ? new ArrayList<>() : socialLinks;
    }
}
