/*
 * Wraps a single tag id as a serializable value object.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ClothingTag implements Serializable {
    public String tagId;

    public ClothingTag(String tagId) {
        this.tagId = tagId;
    }
}
