/*
 * Holds one log entry for a task, linked by task_id, with snake-case fields like WorkTaskBean. The
 * type field is meant to be compared with TYPE_CHANGE or TYPE_COMMENT. The class itself neither
 * enforces those values nor ties field_name, old_value, new_value or content to either type. None
 * of the fields carry @Expose, so a Gson built to require that annotation would skip all of them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class WorkTaskLogBean implements Serializable {
    /**
     * These constants are the known values of type. Writing TYPE_CHANGE.equals(getType()) stays
     * null-safe because getType can return null.
     */
    public static final String TYPE_CHANGE = "change";
    public static final String TYPE_COMMENT = "comment";

    private String content;
    private String created_at;
    private String field_name;
    private String id;
    /**
     * old_value and new_value are plain strings whatever the type of the field they describe.
     */
    private String new_value;
    private String old_value;
    private String task_id;
    private String type;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getField_name() {
        return field_name;
    }

    public String getId() {
        return id;
    }

    public String getNew_value() {
        return new_value;
    }

    public String getOld_value() {
        return old_value;
    }

    public String getTask_id() {
        return task_id;
    }

    /**
     * Returns the raw value, possibly null or a string other than the two constants.
     */
    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNew_value(String new_value) {
        this.new_value = new_value;
    }

    public void setOld_value(String old_value) {
        this.old_value = old_value;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
