/*
 * Holds one serializable file or folder entry: id, name, folder flag, path and date, plus
 * favorite, cloud and description. After construction, only favorite, cloud and name can be
 * changed.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class AndroidFileCommonBean implements Serializable {
    private long id;
    private String name;
    private boolean folder;
    /**
     * No constructor sets cloud, so it starts false and changes only through setCloud.
     */
    private boolean cloud;
    private String path;
    private String date;
    private boolean favorite;
    private String description;

    /**
     * This constructor delegates with an empty description, so description is "" here, but null
     * from the five-argument constructor.
     */
    public AndroidFileCommonBean(long id, String name, boolean folder, String path, String date, boolean favorite) {
        this(id, name, folder, path, date, favorite, "");
    }

    /**
     * This form leaves favorite false and description null.
     */
    public AndroidFileCommonBean(long id, String name, boolean folder, String path, String date) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.path = path;
        this.date = date;
    }

    public AndroidFileCommonBean(long id, String name, boolean folder, String path, String date, boolean favorite, String description) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.path = path;
        this.date = date;
        this.favorite = favorite;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isCloud() {
        return cloud;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * This returns null when the bean was built with the five-argument constructor.
     */
    public String getDescription() {
        return description;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setName(String name) {
        this.name = name;
    }
}
