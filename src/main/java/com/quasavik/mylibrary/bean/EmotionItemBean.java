/*
 * Describes one saved entry: id, name, a cover path, a time, and its clothing ids kept together in
 * a single string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class EmotionItemBean implements Serializable {
    public String id;
    public String name;
    public String clothingIds;
    public String coverPath;
    public String time;

    public EmotionItemBean(String id, String name, String clothingIds, String coverPath, String time) {
        this.id = id;
        this.name = name;
        this.clothingIds = clothingIds;
        this.coverPath = coverPath;
        this.time = time;
    }
}
