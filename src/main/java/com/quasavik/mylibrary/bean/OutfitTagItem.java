/*
 * Describes an outfit tag by id, name and cover image string, all public and all given to the
 * constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class OutfitTagItem implements Serializable {
    public String id;
    public String name;
    public String coverImage;

    public OutfitTagItem(String id, String name, String coverImage) {
        this.id = id;
        this.name = name;
        this.coverImage = coverImage;
    }
}
