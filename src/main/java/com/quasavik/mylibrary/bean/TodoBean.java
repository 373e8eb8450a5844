/*
 * Holds a to-do item's id, title, description, int status and priority, progress, target date,
 * label, timestamps, link and project name, plus user and cloud ids and select and first flags.
 * The constructor sets the first twelve of these. The ids and flags start as null or false and are
 * set through setters. The status int drives both statusToString, which getStatusString uses, and
 * getStatusIcon; the two handle the same codes but cover different ranges.
 */
package com.quasavik.mylibrary.bean;

import com.quasavik.mylibrary.R;
import java.io.Serializable;

public class TodoBean implements Serializable {
    private String id;
    private String title;
    private String description;
    private int status;
    private String progress;
    private int priority;
    private String targetDate;
    private String label;
    private String createTime;
    private String updateTime;
    private String link;
    private String projectName;
    /**
     * userId and cloudId are not constructor arguments, so they stay null until setUserId or
     * setCloudId is called.
     */
    private String userId;
    private String cloudId;
    /**
     * select and first start false and change only through their setters.
     */
    private boolean select;
    private boolean first;

    public TodoBean(String id, String title, String description, int status, String progress, int priority, String targetDate, String label, String createTime, String updateTime, String link, String projectName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.status = status;
        this.progress = progress;
        this.priority = priority;
        this.targetDate = targetDate;
        this.label = label;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.link = link;
        this.projectName = projectName;
    }

    /**
     * 0 计划中, 1 进行中, 2 完成, 3 暂停, 4 取消, 5 可能会, 6 未来; any other value gives "".
     */
    public static String statusToString(int status) {
        // Builds the lookup array on every call and indexes it by the status code, so the array
        // order must match codes 0 to 6.
        String[] names = {"计划中", "进行中", "完成", "暂停", "取消", "可能会", "未来"};
        // Both bounds are checked before indexing, so an out-of-range code cannot throw. For
        // example, status 6 gives the last name, while status 7 fails 7 < 7.
        return status >= 0 && status < names.length ? names[status] : "";
    }

    /**
     * Delegates to the static statusToString, so the label for an instance and the label for a
     * bare code come from one table.
     */
    public String getStatusString() {
        return statusToString(status);
    }

    /**
     * Statuses 1 to 5 have their own icons; any other value uses icon 0.
     */
    public int getStatusIcon() {
        // Codes 0 and 6 have names in statusToString but no case here, so both take the default
        // icon, as do negative codes and codes such as 7.
        switch (status) {
            case 1: return R.drawable.icon_todo_status_1;
            case 2: return R.drawable.icon_todo_status_2;
            case 3: return R.drawable.icon_todo_status_3;
            case 4: return R.drawable.icon_todo_status_4;
            case 5: return R.drawable.icon_todo_status_5;
            default: return R.drawable.icon_todo_status_0;
        }
    }

    public String getId() {
        return id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProgress() {
        return progress;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    public String getLink() {
        return link;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
