/*
 * Holds one countdown day: id, name, date and list position, plus a cloud id. The id is fixed at
 * construction, name, date and position can be changed through setters, and this class only ever
 * sets the cloud id and never reads it back.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class CountdownDayBean implements Serializable {
    private String id;
    private String name;
    private String date;
    private int position;
    /**
     * Not taken by the constructor, so it stays null until setCloudId is called.
     */
    private String cloudId;

    public CountdownDayBean(String id, String name, String date, int position) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
