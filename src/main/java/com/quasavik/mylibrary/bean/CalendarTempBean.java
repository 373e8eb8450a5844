/*
 * Holds one template: an id, a name, a content string and an enabled flag.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CalendarTempBean implements Serializable {
    private String id;
    private String name;
    private String content;
    private boolean enabled;

    public CalendarTempBean(String id, String name, String content, boolean enabled) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enabled is the only field that can change; id, name and content stay as constructed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
