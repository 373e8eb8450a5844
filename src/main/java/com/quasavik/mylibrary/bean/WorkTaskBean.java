/*
 * Holds one work task: timestamps, group, stage, parent, priority, state, favourite flag, sort
 * order, title and tags. The field names are snake case, so a mapper that uses field names matches
 * keys such as due_date directly. Every field except tags carries Gson's @Expose. A Gson built
 * with excludeFieldsWithoutExposeAnnotation therefore skips tags when reading and writing, while a
 * default Gson ignores @Expose and includes it. No getter applies a fallback, so any string, and
 * tags, can come back null.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class WorkTaskBean implements Serializable {
    /**
     * Times are kept as strings, and nothing in this class parses or compares them.
     */
    @Expose
    private String completed_at;
    @Expose
    private String created_at;
    @Expose
    private String description;
    @Expose
    private String due_date;
    @Expose
    private String group_id;
    @Expose
    private String id;
    /**
     * Under field-name mapping the JSON key is is_favorite. The getter isIs_favorite follows the
     * bean pattern for that field name.
     */
    @Expose
    private boolean is_favorite;
    @Expose
    private String parent_id;
    @Expose
    private String priority;
    /**
     * Defaults to 0 when unset or absent from the input, so several tasks can share 0.
     */
    @Expose
    private int sort_order;
    @Expose
    private String stage_id;
    @Expose
    private String started_at;
    @Expose
    private String state;
    private List<String> tags;
    @Expose
    private String title;
    @Expose
    private String updated_at;

    public String getCompleted_at() {
        return completed_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPriority() {
        return priority;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the stored list or null. No copy is made, so edits by the caller change this task.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setCompleted_at(String completed_at) {
        this.completed_at = completed_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Keeps the caller's list reference as is.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
