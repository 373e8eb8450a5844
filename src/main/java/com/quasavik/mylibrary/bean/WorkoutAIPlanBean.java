/*
 * Describes one AI-suggested workout plan with a name, a type, a value and a list of
 * WorkoutAIActionBean actions. It also has a selected flag that starts true. The string getters
 * turn null into "", while getActions returns the stored list or null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AI 建议计划。
 */
public class WorkoutAIPlanBean implements Serializable {
    private List<WorkoutAIActionBean> actions;
    private String planName;
    private String type;
    private String value;
    /**
     * Starts true, so a plan counts as chosen until setSelected(false) is called. A reader that
     * builds the object through the implicit no-arg constructor keeps true when the input omits
     * this field.
     */
    private boolean selected = true;

    /**
     * No copy and no null fallback, so callers must check for null before iterating.
     */
    public List<WorkoutAIActionBean> getActions() {
        return actions;
    }

    public String getPlanName() {
        return planName == null ? "" : planName;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActions(List<WorkoutAIActionBean> actions) {
        this.actions = actions;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
