package com.quasavik.mylibrary.pop;

/**
 * One row of RandomOutfitBottomPop: the tag label of a formula row and the randomly picked
 * clothing item for it (id, name and image are null when no item matched).
 */
public final class OutfitItem {
    public final String tags;
    public final String id;
    public final String name;
    public final String imageUrl;

    public OutfitItem(String tags, String id, String name, String imageUrl) {
        this.tags = tags;
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }
}
