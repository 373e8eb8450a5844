/*
 * Describes one storage location: id, name, cover, description and childNames. Every field except
 * childNames is read-only after construction; setChildNames lets a caller replace the child names
 * string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GoodsLocationBean implements Serializable {
    private String id;
    private String name;
    private String cover;
    private String description;
    /**
     * The child names are held as one string, not a list, so any splitting or joining is done by
     * the callers.
     */
    private String childNames;

    public GoodsLocationBean(String id, String name, String cover, String description, String childNames) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.description = description;
        this.childNames = childNames;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getChildNames() {
        return childNames;
    }

    public void setChildNames(String childNames) {
        this.childNames = childNames;
    }
}
