/*
 * Holds a combo of quick actions: its name and description, the member action ids as raw JSON
 * text, whether steps run in parallel, the index of the current step and the active flag, plus
 * timestamps. The no-arg constructor leaves currentStep at 0 and every text field null. Each text
 * getter turns null into an empty string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

/**
 * 快捷操作组合实体类
 * 对应数据库表：quick_action_combo
 */
public class QuickActionComboBean implements Serializable {
    /** 主键ID */
    private String id;
    /** 组合名称（如「晨间工作流」） */
    private String name;
    /** 功能描述（如「联动：计算器→润色备忘录→个人笔记」） */
    private String description;
    /** 关联操作ID列表（JSON格式，如["calc_quick","polish_quick","internal_quick"]） */
    private String stepActionIds;
    /** 执行模式（1=并行执行，0=依次执行） */
    private int isParallel;
    /** 当前执行步骤索引（从0开始，依次执行时使用） */
    private int currentStep;
    /** 是否启用（1=是，0=否） */
    private int isActive;
    /** 创建时间（格式：YYYY-MM-DD HH:MM） */
    private String createTime;
    /** 更新时间（格式：YYYY-MM-DD HH:MM） */
    private String updateTime;

    /**
     * 空参构造方法
     */
    public QuickActionComboBean() {
        // 设置默认值
        this.isParallel = 0; // 默认依次执行
        this.isActive = 1;   // 默认启用
    }


    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    /**
     * Starts at 0 and changes only through setCurrentStep; nothing here bounds it by the number of
     * step ids.
     */
    public int getCurrentStep() {
        return currentStep;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsParallel() {
        return isParallel;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * The JSON is returned unparsed as stored; an unset list comes back as an empty string, not
     * "[]".
     */
    public String getStepActionIds() {
        return stepActionIds == null ? "" : stepActionIds;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    /**
     * Only the exact value 1 counts as parallel; a 2 or -1 stored through setIsParallel reads as
     * sequential here.
     */
    public boolean isParallel() {
        return isParallel == 1;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(int active) {
        isActive = active;
    }

    public void setIsParallel(int parallel) {
        isParallel = parallel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStepActionIds(String stepActionIds) {
        this.stepActionIds = stepActionIds;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setParallel(boolean parallel) {
        this.isParallel = parallel ? 1 : 0;
    }

    public void setActive(boolean active) {
        this.isActive = active ? 1 : 0;
    }

    /** The time of the last change, as millis text. */
    public void setTimestamp(String timestamp) {
        // Writes the same updateTime field that setUpdateTime writes, so whichever runs last
        // decides what getUpdateTime returns.
        this.updateTime = timestamp;
    }
}
