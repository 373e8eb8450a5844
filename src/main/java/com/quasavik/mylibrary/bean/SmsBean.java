/*
 * Holds one SMS text with an extracted code, a date string, a timestamp, a group name and an id;
 * each constructor fills a larger subset, and nothing changes them afterwards.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SmsBean implements Serializable {
    private String content;
    private String code;
    private String date;
    private long timestamp;
    private String groupName; // 分组名（如"支付宝"）
    private long id; // 短信id

    // 需要提取验证码时构建
    public SmsBean(String content, String code, String date) {
        // This form leaves timestamp and id at 0.
        this.content = content;
        this.code = code;
        this.date = date;
        this.groupName = "";  // 初始分组名为空
    }

    // 精简版构造方法（不带id）需要提取分组时
    public SmsBean(String content, String code, String date, long timestamp, String groupName) {
        this.content = content;
        this.code = code;
        this.date = date;
        this.timestamp = timestamp;
        this.groupName = groupName == null ? "" : groupName;  // 分组名默认空
    }

    // 完整版构造方法需要保存短信时用
    public SmsBean(String content, String code, String date, long timestamp, String groupName, long id) {
        // Same as the five-argument form plus the stored id; without it the id stays 0.
        this.content = content;
        this.code = code;
        this.date = date;
        this.timestamp = timestamp;
        this.groupName = groupName == null ? "" : groupName;
        this.id = id;
    }

    /**
     * Returns the code exactly as passed in, null included; only groupName is normalised to an
     * empty string.
     */
    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
