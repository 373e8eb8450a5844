/*
 * Holds one read-only recommendation entry: name, an int cover, another name, version,
 * description, tags, a download URL and a download source. Values come only from the full
 * constructor, because no setters exist. The empty constructor leaves every reference null and
 * cover 0.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class AppRecommendationBean implements Serializable {
    private String name;
    private int cover;
    private String otherName;
    private String version;
    private String description;
    private List<String> tags;
    private String downloadUrl;
    private String downloadSource;

    public AppRecommendationBean() {
    }

    public AppRecommendationBean(String name, int cover, String otherName, String version, String description, List<String> tags, String downloadUrl, String downloadSource) {
        this.name = name;
        this.cover = cover;
        this.otherName = otherName;
        this.version = version;
        this.description = description;
        this.tags = tags;
        this.downloadUrl = downloadUrl;
        this.downloadSource = downloadSource;
    }

    public String getName() {
        return name;
    }
    public int getCover() {
        return cover;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This returns the list reference passed to the constructor, or null after the empty
     * constructor.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    /**
     * Like the other getters, this returns null when the empty constructor was used.
     */
    public String getDownloadSource() {
        return downloadSource;
    }
}
