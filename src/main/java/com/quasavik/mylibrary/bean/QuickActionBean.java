/*
 * Holds one quick action record: identity, display name and icon name, category, the link it
 * exposes, its time-slot settings, an optional combo id, display order, an active flag and
 * timestamps. There is no constructor, so a new bean starts active with every text field null and
 * sortOrder 0, and is filled through setters. Every text getter except getId turns null into an
 * empty string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 快捷操作单项实体类
 * 对应数据库表：quick_action
 */
public class QuickActionBean implements Serializable {
    /** 主键ID（关联 quick_action_combo.step_action_ids） */
    private String id;
    /** 快捷操作名称 */
    private String name;
    /** 图标名称（对应 res/drawable 下的图标资源名） */
    private String iconName;
    /** 功能描述（如「打开计算器进行单位计算」） */
    private String description;
    /** 操作分类（自定义分组，如「效率」「工具」） */
    private String category;
    /** 对外暴露的标准化 URI */
    private String actionLink;
    /** 默认时段（1=通用，2=早间，3=午间，4=晚间） */
    private String scheduleType;
    /** 自定义时段值（如「08:00-10:00」或「周一/周三」，scheduleType=1时为空） */
    private String scheduleValue;
    /** 关联组合ID（可为空，对应 quick_action_combo 表，允许单独执行） */
    private  String comboId;
    /** 排序号（同时段内展示优先级，数字越小越靠前） */
    private int sortOrder;
    /** 是否启用（1=是，0=否） */
    private int isActive = 1;
    /** 创建时间（格式：YYYY-MM-DD HH:MM） */
    private String createTime;
    /** 更新时间（格式：YYYY-MM-DD HH:MM） */
    private String updateTime;


    public String getActionLink() {
        return actionLink == null ? "" : actionLink;
    }

    public String getCategory() {
        return category == null ? "" : category;
    }

    public String getComboId() {
        return comboId == null ? "" : comboId;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getIconName() {
        return iconName == null ? "" : iconName;
    }

    /**
     * Unlike the other text getters this returns null when no id was set, so callers must
     * null-check before comparing.
     */
    public String getId() {
        return id;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * The slot code is kept as text, so compare it with a string such as "1", not an int.
     */
    public String getScheduleType() {
        return scheduleType == null ? "" : scheduleType;
    }

    public String getScheduleValue() {
        return scheduleValue == null ? "" : scheduleValue;
    }

    /**
     * Defaults to 0 when never set, so an action without an order sorts ahead of any positive
     * value.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the int as given with no range check; setActive offers the boolean form.
     */
    public void setIsActive(int active) {
        isActive = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setScheduleValue(String scheduleValue) {
        this.scheduleValue = scheduleValue;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Maps true to 1 and false to 0, writing the same field as setIsActive, so the later call
     * wins.
     */
    public void setActive(boolean active) {
        isActive = active ? 1 : 0;
    }
}
