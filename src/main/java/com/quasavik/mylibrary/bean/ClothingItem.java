package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ClothingItem implements Serializable {
    public String id;
    public String name;
    public String imagePath;
    /** The comma-separated tag ids (outfit_items.tag_ids). */
    public String tags;
    public boolean selected;

    /** Every caller builds it from the row "SELECT id, name, image_url, tag_ids FROM outfit_items". */
    public ClothingItem(String id, String name, String imagePath, String tags) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.tags = tags;
    }
}
