/*
 * Holds an id, name, description, a current and an optional target score, an active int, a
 * category id and an update time.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class GalraRia implements Serializable {
    public int id;
    public String name;
    public String description;
    public int currentScore;
    /**
     * Boxed Integer so a missing target can be null, unlike the int currentScore, which defaults
     * to 0.
     */
    public Integer targetScore;
    public int active;
    public int categoryId;
    public String updatedAt;

    public GalraRia() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getDesc and setDesc are aliases that read and write the same description field as
     * getDescription and setDescription.
     */
    public String getDesc() {
        return description;
    }

    public void setDesc(String desc) {
        this.description = desc;
    }
}
