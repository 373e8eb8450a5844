/*
 * Holds one address-book contact: identity and contact details passed to the constructor, plus
 * user-scored fields (relationship, three integer ratings, archive flag, last contact time) and a
 * selection flag that start at fixed defaults. Setters store values unchanged, null included.
 * Every string getter except getNickname turns null into "", so readers of those values need no
 * null checks. userId, firstLetter and cloudId are not set by the constructor and stay null until
 * their setters run.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 联系人实体类
 * 用于存储通讯录联系人的基本信息和用户自定义数据
 */
public class ContactBean implements Serializable {
    /** 主键ID */
    private String id;

    /** 关联的用户ID */
    private String userId;

    /** 联系人姓名 */
    private String name;

    /** 联系人昵称 */
    private String nickname;

    /** 联系人生日 */
    private String birthday;

    /** 联系人地址 */
    private String address;

    /** 联系人电话号码 */
    private String phone;

    /** 联系人邮箱 */
    private String email;

    /** 联系人照片 */
    private String photo;

    /** 联系人描述或备注 */
    private String description;

    /** 情绪触发器信息 */
    private String emotionTrigger;

    /** 首字母 */
    private String firstLetter;

    /** 云端ID */
    private String cloudId;

    // --- 用户自定义字段 ---

    /** 人际关系 */
    private String relationship = "";

    /** 重要性评分 */
    private int importance = 0;

    /** 亲密度评分 */
    private int intimacy = 0;

    /** 好感度评分 */
    private int favorability = 0;

    /** 是否为封存联系人 */
    private boolean isArchived = false;

    /** 上次联系时间 */
    private String lastContactTime = "";

    /** 是否被选中 */
    private boolean selected = false;

    /**
     * The only constructor; it fills ten fields and leaves userId, firstLetter and cloudId null,
     * which their getters report as "". The user-defined fields keep their initial values:
     * relationship and lastContactTime "", the three ratings 0, archived and selected false.
     */
    public ContactBean(String id, String name, String nickname, String birthday, String address, String phone, String email, String photo, String description, String emotionTrigger) {
        this.id = id;
        this.name = name;
        this.nickname = nickname;
        this.birthday = birthday;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.photo = photo;
        this.description = description;
        this.emotionTrigger = emotionTrigger;
    }

    /**
     * String getters of this shape map a null field to "", so a contact built with a null address
     * reads back "" rather than null.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public String getCloudId() {
        return cloudId == null ? "" : cloudId;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getEmotionTrigger() {
        return emotionTrigger == null ? "" : emotionTrigger;
    }

    /**
     * The three ratings are plain ints with no range check in this class; any value given to a
     * setter, negative included, is returned as is.
     */
    public int getFavorability() {
        return favorability;
    }

    public String getFirstLetter() {
        return firstLetter == null ? "" : firstLetter;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getImportance() {
        return importance;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getLastContactTime() {
        return lastContactTime == null ? "" : lastContactTime;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Unlike the other string getters, this returns the stored value unchanged, so it is null
     * whenever the constructor or setNickname received null.
     */
    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public String getRelationship() {
        return relationship == null ? "" : relationship;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public boolean isArchived() {
        return isArchived;
    }

    /**
     * selected is not a constructor argument, so every new contact starts unselected until
     * setSelected(true) is called.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmotionTrigger(String emotionTrigger) {
        this.emotionTrigger = emotionTrigger;
    }

    public void setFavorability(int favorability) {
        this.favorability = favorability;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setLastContactTime(String lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Accepts null, which replaces the initial "" but still reads back as "" through
     * getRelationship.
     */
    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
