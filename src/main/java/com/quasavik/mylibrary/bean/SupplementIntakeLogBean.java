package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 补剂服用日志投射类
 * 对应的数据库表：supplement_intake_log
 * 说明：此 Bean 用于记录每日的实际服药情况
 */
public class SupplementIntakeLogBean implements Serializable {

    /**
     * 主键 ID
     */
    private int id;

    /**
     * 关联的补剂 ID (supplement_info.id)
     */
    private int supplementId;

    /**
     * 实际服用日期，格式：YYYY-MM-DD
     */
    private String date;

    /**
     * 计划对应的服药时段索引 (对应 supplement_info.reminder_slots_days 中的索引，0-2)
     */
    private int slotIndex;

    /**
     * 实际服用量 (根据单位可以是片数、毫克数等)
     */
    private double actualDose;

    /**
     * 服药备注（例如：因补剂断货仅服用半量；饭后服用时忘记了）
     */
    private String notes;

    // 获取实际服用量
    public double getActualDose() {
        // The dose unit is not stored in this bean.
        return actualDose;
    }

    // 获取日期
    public String getDate() {
        // Reads as "" when unset, so a date comparison finds no match instead of throwing.
        return date == null ? "" : date;
    }

    // 获取 ID
    public int getId() {
        return id;
    }

    // 获取记录 备注
    public String getNotes() {
        // Reads as "" when no note was written.
        return notes == null ? "" : notes;
    }

    // 获取服用时段索引
    public int getSlotIndex() {
        return slotIndex;
    }

    // 获取关联的补剂 ID
    public int getSupplementId() {
        return supplementId;
    }

    // 设置实际服用量
    public void setActualDose(double actualDose) {
        this.actualDose = actualDose;
    }

    // 设置日期
    public void setDate(String date) {
        this.date = date;
    }

    // 设置 ID
    public void setId(int id) {
        this.id = id;
    }

    // 设置 备注
    public void setNotes(String notes) {
        this.notes = notes;
    }

    // 设置时段索引
    public void setSlotIndex(int slotIndex) {
        // The 0-2 range is not checked here; any int is accepted.
        this.slotIndex = slotIndex;
    }

    // 设置补剂 ID
    public void setSupplementId(int supplementId) {
        this.supplementId = supplementId;
    }
}
