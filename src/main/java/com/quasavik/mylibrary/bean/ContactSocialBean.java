/*
 * Holds one social account of a contact: platform, account, url and notes, tied to a contact by
 * contactId. Instances come either from the empty constructor followed by setters or from the full
 * constructor; in both cases every string getter returns "" in place of null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 联系人社交账号实体类
 */
public class ContactSocialBean implements Serializable {
    private String id;
    private String contactId;
    private String platform;
    private String account;
    private String url;
    private String notes;

    /**
     * Leaves all fields null; since the getters map null to "", a partly filled bean still never
     * yields null from a getter.
     */
    public ContactSocialBean() {
    }

    public ContactSocialBean(String id, String contactId, String platform, String account, String url, String notes) {
        this.id = id;
        this.contactId = contactId;
        this.platform = platform;
        this.account = account;
        this.url = url;
        this.notes = notes;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public String getContactId() {
        return contactId == null ? "" : contactId;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getNotes() {
        return notes == null ? "" : notes;
    }

    public String getPlatform() {
        return platform == null ? "" : platform;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Stores the value as given; normalisation happens only on read.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
