/*
 * Summarises a group of SMS messages by name, keeping one message's content, date and timestamp
 * and counting how many messages the group holds.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SmsGroupBean implements Serializable {
    private final String name; // 提前解析分组名称（如"支付宝"、"微信"）
    private final String content; // 最新一条无用短信的内容（用于弹窗展示）
    private final String date; // 最新一条无用短信的时间
    private final long timestamp; // 时间戳（用于排序分组）
    private int count; // 分组内无用短信数量

    /**
     * The descriptive fields are final, so a newer message cannot replace them in this instance;
     * each message after the first needs one increaseCount call.
     */
    public SmsGroupBean(String name, String content, String date, long timestamp) {
        this.name = name;
        this.content = content;
        this.date = date;
        this.timestamp = timestamp;
        this.count = 1; // 初始数量为1
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // 分组内短信数量+1
    public void increaseCount() {
        this.count++;
    }
}
