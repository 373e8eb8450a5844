/*
 * Models one task inside a staged progress: progressId ties it to its parent progress record, and
 * type with relatedValue ties it to a linked item, with the type strings given by the constants
 * below. It also carries target and current amounts, a date window described by dateMode and
 * dateValue, and bookkeeping such as weight, order, completion and timestamps. Beans come either
 * from the full constructor, which sets every stored column, or from the empty one followed by
 * setters for the fields that have them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 进度任务数据模型
 * 用于阶段进度中的单项任务
 */
public class ProgressTaskBean implements Serializable {
    /** 任务类型：习惯 */
    public static final String TYPE_HABIT = "habit";
    /** 任务类型：账单 */
    public static final String TYPE_BILL = "bill";

    /** 任务类型：每日待办*/
    public static final String TYPE_TODO_DAY = "todo_day";

    /** 任务类型：日历*/
    public static final String TYPE_CALENDAR = "calendar";
    /** 主键ID */
    private long id;
    /** 关联进度表ID */
    private long progressId;
    /** 任务名称 */
    private String name;
    /** 任务描述 */
    private String description;
    /** 关联值(如习惯id、影视id)(type为input时，无关联值) */
    private String relatedValue;
    /** 关联类型(habit/bill/movie/input等)(item_id, 或其他类型) */
    private String type;
    /** 当前值 */
    private double currentValue;
    /** 总目标值 */
    private double totalValue = -1;

    /**
     * Not set by either constructor and kept apart from currentValue; it stays 0 until setNowValue
     * is called.
     */
    private double nowValue;
    /** 值类型 */
    private String valueType;
    /** 值单位 */
    private String valueUnit;
    /** 开始日期/时间 */
    private String startDate;
    /** 结束日期/时间 */
    private String endDate;
    /** 日期模式（1-全时段、2-固定日期、3-时间段） */
    private int dateMode;

    /**
     * Free text stored next to dateMode; nothing in this class parses it or checks it against the
     * mode.
     */
    private String dateValue;
    /** 完成百分比 */
    private double progressPercent;
    /** 权重(用于子任务占比) */
    private double weight;
    /** 排序顺序 */
    private int sortOrder;
    /** 是否已完成 */
    private int isCompleted;
    /** 完成日期 */
    private String completedDate;
    /** 创建时间 */
    private String createTime;
    /** 更新时间 */
    private String updateTime;

    /**
     * Not set by either constructor, so it reads 0 until setColor is called.
     */
    private int color;

    /**
     * Leaves every field at its Java default except totalValue, which keeps its initial -1.
     */
    public ProgressTaskBean() {
    }

    /**
     * Copies all 21 arguments in order; nowValue and color are not among them and stay 0.
     */
    public ProgressTaskBean(long id, long progressId, String name, String description, String relatedValue, 
                           String type, double currentValue, double totalValue, String valueType, String valueUnit,
                           String startDate, String endDate, int dateMode, String dateValue, double progressPercent,
                           double weight, int sortOrder, int isCompleted, String completedDate, 
                           String createTime, String updateTime) {
        this.id = id;
        this.progressId = progressId;
        this.name = name;
        this.description = description;
        this.relatedValue = relatedValue;
        this.type = type;
        this.currentValue = currentValue;
        this.totalValue = totalValue;
        this.valueType = valueType;
        this.valueUnit = valueUnit;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateMode = dateMode;
        this.dateValue = dateValue;
        this.progressPercent = progressPercent;
        this.weight = weight;
        this.sortOrder = sortOrder;
        this.isCompleted = isCompleted;
        this.completedDate = completedDate;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public int getColor() {
        return color;
    }

    public int getDateMode() {
        return dateMode;
    }

    public String getDateValue() {
        return dateValue;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public double getNowValue() {
        return nowValue;
    }

    public long getProgressId() {
        return progressId;
    }

    public String getRelatedValue() {
        return relatedValue;
    }

    /**
     * Returns an empty string for an unset start date, while getEndDate and getDateValue can
     * return null.
     */
    public String getStartDate() {
        return startDate == null ? "" : startDate;
    }

    /**
     * Reads -1 for a bean made with the empty constructor until setTotalValue runs.
     */
    public double getTotalValue() {
        return totalValue;
    }

    /**
     * Null becomes an empty string, so a caller can compare the result with TYPE_HABIT or the
     * other constants without a null check; an unset type matches none of them.
     */
    public String getType() {
        return type == null ? "" : type;
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowValue(double nowValue) {
        this.nowValue = nowValue;
    }

    public void setProgressId(long progressId) {
        this.progressId = progressId;
    }

    public void setRelatedValue(String relatedValue) {
        this.relatedValue = relatedValue;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public void setType(String type) {
        this.type = type;
    }
}
