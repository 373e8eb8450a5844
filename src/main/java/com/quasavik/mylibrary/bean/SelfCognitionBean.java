/*
 * Holds one self-assessment entry: a type code, its content, a self-given score and an attribute
 * text, plus an id. Id and type can only be set through constructors, since there are no setters
 * for them.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class SelfCognitionBean implements Serializable {
    private String id; // 用于更新及删除
    private int type; // 类型 1 mbti 2 天赋 3 才华 4 理财
    private String content; // 类型内容 如：ESFJ，代码
    private int score; // 自身认为0-100
    private String attr; // 类型属性 如：个位254+12，语言，逻辑推理，plus涨势

    /**
     * Every text field starts as an empty string, never null, and the numbers as 0.
     */
    public SelfCognitionBean() {
        this.id = "";
        this.type = 0;
        this.content = "";
        this.score = 0;
        this.attr = "";
    }

    /**
     * All but the five-argument constructor leave id empty, so an entry built through them carries
     * no stored id.
     */
    public SelfCognitionBean(int type, String content, int score) {
        this.id = "";
        this.attr = "";
        this.type = type;
        this.content = content;
        this.score = score;
    }

    public SelfCognitionBean(int type, String content, int score, String attr) {
        this.id = "";
        this.type = type;
        this.content = content;
        this.score = score;
        this.attr = attr;
    }

    public SelfCognitionBean(String id, int type, String content, int score, String attr) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.score = score;
        this.attr = attr;
    }

    public String getAttr() {
        return attr;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
