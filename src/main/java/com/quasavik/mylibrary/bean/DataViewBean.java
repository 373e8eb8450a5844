/*
 * Holds a data view record: a numeric id; text fields for name, description, type, data, config,
 * thumbnail, position, status and version; a category id; and creation and update times. Instances
 * come from the full constructor or from the empty one plus setters. Every string getter except
 * getPosition turns null into "".
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class DataViewBean implements Serializable {
    private int id;
    private String name;
    private String description;
    private String type;
    private String data;
    private String config;
    private String thumbnail;
    private String position;
    private String status;
    private String versionName;
    private int categoryId;
    private String createdAt;
    private String updatedAt;

    /**
     * Sets categoryId to -1 rather than the int default 0; the other fields stay null or 0 until
     * set.
     */
    public DataViewBean() {
        this.categoryId = -1;
    }

    /**
     * Copies every argument unchanged; categoryId here is whatever the caller passes, with no -1
     * default.
     */
    public DataViewBean(int id, String name, String description, String type, String data, String config, String thumbnail, String position, String status, String versionName, int categoryId, String createdAt, String updatedAt) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.data = data;
        this.config = config;
        this.thumbnail = thumbnail;
        this.position = position;
        this.status = status;
        this.versionName = versionName;
        this.categoryId = categoryId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getConfig() {
        return this.config == null ? "" : this.config;
    }

    public String getCreatedAt() {
        return this.createdAt == null ? "" : this.createdAt;
    }

    /**
     * data and config are plain strings; this class neither parses nor checks their content.
     */
    public String getData() {
        return this.data == null ? "" : this.data;
    }

    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    /**
     * id is an int, so an unset id reads as 0 rather than as a missing value.
     */
    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    /**
     * Returns the stored value as is, so it is null whenever position was never set or was set to
     * null.
     */
    public String getPosition() {
        return this.position;
    }

    public String getStatus() {
        return this.status == null ? "" : this.status;
    }

    public String getThumbnail() {
        return this.thumbnail == null ? "" : this.thumbnail;
    }

    public String getType() {
        return this.type == null ? "" : this.type;
    }

    public String getUpdatedAt() {
        return this.updatedAt == null ? "" : this.updatedAt;
    }

    public String getVersionName() {
        return this.versionName == null ? "" : this.versionName;
    }

    /**
     * No check is made here; passing -1 restores the value the empty constructor gives.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
