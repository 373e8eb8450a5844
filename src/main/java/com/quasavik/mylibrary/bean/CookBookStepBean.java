/*
 * Holds one recipe step's text and whether it is the last step in its list.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CookBookStepBean implements Serializable {

    private String content;

    private boolean end;

    public CookBookStepBean(String content, boolean end) {
        this.content = content;
        this.end = end;
    }

    /**
     * Returns an empty string in place of null.
     */
    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public boolean isEnd() {
        return end;
    }
}
