/*
 * Wraps a file path; the constructor does not set counted, so it starts false.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class PictureFileBean implements Serializable {
    public String path;
    public boolean counted;

    public PictureFileBean(String path) {
        this.path = path;
    }
}
