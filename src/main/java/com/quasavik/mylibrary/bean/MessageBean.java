/*
 * Chat message holding text, a time string, an int position, extra data and an int type, plus an
 * arbitrary object attached in memory. The Gson @Expose marks cover the five text and number
 * fields. object has no mark, so a Gson instance set to honour @Expose leaves it out of JSON.
 * date, data and type have no setters, so they keep their constructor values, or null and 0 when
 * the empty constructor is used.
 */
package com.quasavik.mylibrary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 聊天信息
 */

public class MessageBean implements Serializable {
    @Expose
    private String message;        // 信息内容
    @Expose
    private String date;          // 时间
    @Expose
    private int position;         // 位置
    @Expose
    private String data;          // 特殊数据
    @Expose
    private int type;            // 消息类型

    /**
     * Declared as Object, so Java serialization of the bean only succeeds if whatever is stored
     * here is itself Serializable.
     */
    private Object object;           // 对象数据

    public MessageBean() {

    }

    public MessageBean(String message, String date, int position, String data, int type) {
        this.message = message;
        this.date = date;
        this.position = position;
        this.data = data;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
