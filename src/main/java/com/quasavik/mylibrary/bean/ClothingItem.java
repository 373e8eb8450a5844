package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ClothingItem implements Serializable {
    public String id;
    public String name;
    public String category;
    public String imagePath;
    public String tags;
    public boolean selected;

    public ClothingItem(String id, String name, String category, String imagePath) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.imagePath = imagePath;
    }
}
