/*
 * Holds one serializable folder record: id, name, parent id, created and modified times, favorite
 * flag, description and an optional list of FileItemBean files. The four constructors fill
 * different subsets and leave the remaining fields at their Java defaults of 0, false or null. The
 * time getters turn null into "", while description and files can still come back null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class AndroidFolderBean implements Serializable {
    private long id;
    private String name;
    private long parentId;
    private String createdTime;
    private String modifiedTime;
    private boolean favorite;
    private String description;
    private List<FileItemBean> files;

    /**
     * Every field keeps its default: id and parentId are 0, and the strings and files are null.
     */
    public AndroidFolderBean (){}
    
    /**
     * Only id and name are set, so parentId stays 0.
     */
    public AndroidFolderBean (long id, String name){
        this.id = id;
        this.name = name;
    }

    public AndroidFolderBean(long id, String name, long parentId, String createdTime, String modifiedTime, boolean favorite) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.favorite = favorite;
    }

    /**
     * The parameter order differs from the six-argument form: description is the third argument,
     * ahead of parentId.
     */
    public AndroidFolderBean(long id, String name, String description, long parentId, String createdTime, String modifiedTime, boolean favorite, List<FileItemBean> files) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.parentId = parentId;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.favorite = favorite;
        // The list reference is stored as given, so later changes the caller makes to it show
        // through getFiles.
        this.files = files;
    }

    /**
     * This matches the eight-argument form except that files stays null.
     */
    public AndroidFolderBean(long id, String name, String description, long parentId, String createdTime, String modifiedTime, boolean favorite) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.parentId = parentId;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.favorite = favorite;
    }

    /**
     * This is null unless the eight-argument constructor or setFiles supplied a list.
     */
    public List<FileItemBean> getFiles() {
        return files;
    }

    public void setFiles(List<FileItemBean> files) {
        this.files = files;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public String getCreatedTime() {
        // Null becomes "", so callers can use the result without a null check.
        return createdTime == null ? "" : createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime == null ? "" : modifiedTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getDescription() {
        return description;
    }

}
