/*
 * Holds one emotion entry: text, date, happiness score, tags, linked ids and images, plus a
 * favourite flag and an attached contact. The constructor splits the comma-joined image string at
 * once, while tags stay as text until getTagsList splits them. A Gson set to exclude unmarked
 * fields reads and writes only the @Expose fields, so images, evaluateId, type, isFavorite and
 * contactBean are left out of such JSON while imagesBase64 is kept.
 */
package com.quasavik.mylibrary.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmotionBean implements Serializable {
    @Expose
    private String userId;
    @Expose
    private String id;
    @Expose
    private String content;
    @Expose
    private String date;
    @Expose
    private int happinessValue;
    @Expose
    private String tags;
    @Expose
    private String billId;
    private boolean isFavorite;
    private ArrayList<String> images;
    private String evaluateId;
    private String type;

    @Expose
    private ArrayList<String> imagesBase64;
    private ContactBean contactBean;

    public EmotionBean(String id, String content, String date, int happinessValue, String images
            , String evaluateId, String type, String tags, String billId) {
        this.id = id;
        this.content = content;
        this.date = date;
        this.happinessValue = happinessValue;
        // Null or empty text gives an empty list; otherwise split(",") keeps inner empty parts, so
        // "a,,b" becomes ["a", "", "b"], while trailing empty parts are dropped.
        if (!TextUtils.isEmpty(images)) {
            this.images = new ArrayList<>(Arrays.asList(images.split(",")));
        } else {
            this.images = new ArrayList<>();
        }
        this.evaluateId = evaluateId;
        this.type = type;
        this.tags = tags;
        this.billId = billId;
    }

    public String getBillId() {
        return billId;
    }

    public ContactBean getContactBean() {
        return contactBean;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getEvaluateId() {
        return evaluateId == null ? "" : evaluateId;
    }

    public int getHappinessValue() {
        return happinessValue;
    }

    public String getId() {
        return id;
    }

    /**
     * The constructor always sets images, but an instance made another way may hold null, so the
     * list is created here and kept.
     */
    public ArrayList<String> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public ArrayList<String> getImagesBase64() {
        if (imagesBase64 == null) {
            imagesBase64 = new ArrayList<>();
        }
        return imagesBase64;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    /**
     * Unlike the image split, blank entries are removed, though kept entries are not trimmed: "a,
     * ,b,,c" gives ["a", "b", "c"] and "a, b" gives ["a", " b"]. Each call builds a new list, so
     * changes to it leave tags untouched.
     */
    public List<String> getTagsList() {
        if (TextUtils.isEmpty(tags)) {
            return new ArrayList<>();
        } else {

            ArrayList<String> list = new ArrayList<>(Arrays.asList(tags.split(",")));
            list.removeIf(s -> TextUtils.isEmpty(s.trim()));
            return list;
        }
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setContactBean(ContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
