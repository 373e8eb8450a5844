/*
 * Holds one tag title as a public string.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FlowTagBean implements Serializable {
    public String title;

    public FlowTagBean(String title) {
        this.title = title;
    }
}
