/*
 * Holds one stage with a name, a remark, start and end dates as Strings, an enabled flag and a
 * creation time. All values are fixed at construction and exposed through getters only.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class BillTrackStageBean implements Serializable {
    private long id;
    private String name;
    private String remark;
    private String startDate;
    private String endDate;
    private boolean enabled;
    private String createdAt;

    /**
     * Stores the dates as given; nothing here checks that startDate comes before endDate or that
     * either is non-empty.
     */
    public BillTrackStageBean(long id, String name, String remark, String startDate, String endDate, boolean enabled, String createdAt) {
        this.id = id;
        this.name = name;
        this.remark = remark;
        this.startDate = startDate;
        this.endDate = endDate;
        this.enabled = enabled;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Read-only here; changing enabled means building a new bean.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
