/*
 * Holds one note attached to a contact: content, creation and reminder times, an integer status,
 * and important and pinned flags. It has only the default constructor, so every field is filled
 * through setters; until then the string getters return "", the status is 0 and both flags are
 * false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ContactNoteBean implements Serializable {
    private String id;
    private String contactId;
    private String content;
    private String createTime;
    private String remindTime;
    private int status;
    private boolean isImportant; // 是否重要
    private boolean isPinned; // 是否置顶

    public String getContactId() {
        return contactId == null ? "" : contactId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getRemindTime() {
        return remindTime == null ? "" : remindTime;
    }

    /**
     * The int is stored and returned unchanged; this class gives its values no meaning or range.
     */
    public int getStatus() {
        return status;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public boolean isPinned() {
        return isPinned;
    }

    /**
     * Setters store what they are given, null included; the "" substitution happens only when
     * reading.
     */
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
