/*
 * Holds one scenario under a stage, identified by its own id and a stageId. It has a name, a
 * description, an action and a data string, plus a creation time, all set once by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillTrackScenarioBean implements Serializable {
    private long id;
    private long stageId;
    private String name;
    private String description;
    private String action;
    private String data;
    private String createdAt;

    /**
     * Values are stored as given. Both ids are longs and sit next to each other, so their order
     * must match the field order.
     */
    public BillTrackScenarioBean(long id, long stageId, String name, String description, String action, String data, String createdAt) {
        this.id = id;
        this.stageId = stageId;
        this.name = name;
        this.description = description;
        this.action = action;
        this.data = data;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public long getStageId() {
        return stageId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
