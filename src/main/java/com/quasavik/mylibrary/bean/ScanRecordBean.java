/*
 * Holds one scan record: an int id and name, description, content, time and type strings. Every
 * field is public and is passed to the constructor in declaration order.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class ScanRecordBean implements Serializable {
    public int id;
    public String name;
    public String description;
    public String content;
    public String time;
    public String type;

    public ScanRecordBean(int id, String name, String description, String content, String time, String type) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.content = content;
        this.time = time;
        this.type = type;
    }
}
