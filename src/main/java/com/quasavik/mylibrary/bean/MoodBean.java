/*
 * Mutable mood entry with id, content, a date string, an int type, tag and score, plus a type name
 * and colour filled in later through setters. The no-argument constructor leaves every field
 * unset. getDate and getTypeName return "" in place of null, while id, content, tag and typeColor
 * may return null. After construction only content, typeName, typeColor and score can change.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class MoodBean implements Serializable {
    private String id;
    /**
     * Neither constructor sets this. It reads back as "" until setTypeName is called.
     */
    private String typeName;
    private String typeColor;
    private String content;
    private String date;    // 时间
    private int type;       // 类型
    private String tag;     // 标签
    private int score;      // 积分

    public MoodBean() {

    }

    public MoodBean(String id, String content, String date, int type, String tag, int score) {
        this.id = id;
        this.content = content;
        this.date = date;
        this.type = type;
        this.tag = tag;
        this.score = score;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(String typeColor) {
        this.typeColor = typeColor;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
