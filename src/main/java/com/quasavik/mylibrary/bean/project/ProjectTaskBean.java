package com.quasavik.mylibrary.bean.project;

import com.quasavik.mylibrary.bean.TodoBean;
import java.io.Serializable;

public class ProjectTaskBean implements Serializable {
    private String id;
    private String title;
    private String description;
    private String status;
    /**
     * priority is text too, and this class does no parsing of it.
     */
    private String priority;
    private String progress;
    private String targetDate;
    private String label;
    private String createTime;
    private String updateTime;
    private String milestone;
    private String link;
    private String subtask;

    /**
     * Leaves all thirteen fields null; getStatusString then returns "" because Integer.parseInt
     * throws NumberFormatException on null.
     */
    public ProjectTaskBean() {
    }

    /**
     * Every argument is a String, so two swapped values compile without error and land in the
     * wrong fields.
     */
    public ProjectTaskBean(String id, String title, String description, String status, String priority, String progress, String targetDate, String label, String createTime, String updateTime, String milestone, String link, String subtask) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.status = status;
        this.priority = priority;
        this.progress = progress;
        this.targetDate = targetDate;
        this.label = label;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.milestone = milestone;
        this.link = link;
        this.subtask = subtask;
    }

    /**
     * The status is stored as text; it reads with TodoBean's names, and a non-number gives "".
     */
    public String getStatusString() {
        try {
            // For status "3" the int 3 is passed on; text such as " 3" or "3.0" fails to parse and
            // ends in the catch.
            return TodoBean.statusToString(Integer.parseInt(status));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the raw text; getStatusString gives the readable name.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * progress, targetDate, milestone, link and subtask have getters but no setters, so they keep
     * the values given to the constructor.
     */
    public String getProgress() {
        return progress;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMilestone() {
        return milestone;
    }

    public String getLink() {
        return link;
    }

    public String getSubtask() {
        return subtask;
    }
}
