/*
 * Describes one stored file: a numeric id, its name, the numeric id of its folder, a path, a
 * description, a favorite flag and three time strings.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FileItemBean implements Serializable {
    public long id;
    public String name;
    public long folderId;
    public String path;
    public String description;
    public boolean favorite;
    public String createdTime;
    public String modifiedTime;
    /**
     * The one private field, so actualTime can be read only through getActualTime and never
     * changes after construction, while createdTime and modifiedTime stay public.
     */
    private String actualTime;

    public FileItemBean(long id, String name, long folderId, String path, String description, boolean favorite, String createdTime, String modifiedTime, String actualTime) {
        this.id = id;
        this.name = name;
        this.folderId = folderId;
        this.path = path;
        this.description = description;
        this.favorite = favorite;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.actualTime = actualTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getActualTime() {
        return actualTime;
    }
}
