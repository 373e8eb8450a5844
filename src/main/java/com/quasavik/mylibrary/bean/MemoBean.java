/*
 * Mutable memo entry with content, an int status, create and update time strings, and a firstDate.
 * After construction only status and firstDate can change. getStatusString turns the status code
 * into a display label.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MemoBean implements Serializable {
    private String id;
    private String content;
    private int status;       // 状态（0，计划中，1，进行中，2，已完成，3，已暂停，4，已取消）
    private String createTime;
    private String updateTime;
    /**
     * Starts as "", so getFirstDate returns "" rather than null until setFirstDate is called.
     */
    private String firstDate="";

    public MemoBean(String id, String content, int status, String createTime, String updateTime) {
        this.id=id;
        this.content=content;
        this.status=status;
        this.createTime=createTime;
        this.updateTime=updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public String getStatusString() {
        // Codes 0 through 4 each map to their own label. Any other code, including negative ones,
        // gives "".
        switch (status) {
            case 0:
                return "计划中";
            case 1:
                return "进行中";
            case 2:
                return "已完成";
            case 3:
                return "已暂停";
            case 4:
                return "已取消";
            default:
                return "";
        }
    }
}
