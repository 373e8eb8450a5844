/*
 * Holds one evaluation item's descriptive fields plus a count and a list position, with getters
 * that turn null strings into empty ones.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable {
    // 唯一ID
    private String id;
    // 所属类别
    private String category;
    // 名称
    private String name;
    // 描述
    private String description;
    // 封面
    private String cover;
    // 总类
    private String myClass;
    // 子类
    private String subclass;
    // 分数
    private int score;
    // 价格
    private String price;
    // 数量
    private int count = 0;

    /**
     * The constructor sets neither position nor count; both start at 0 and change only through
     * their setters.
     */
    private int position;

    /**
     * score is stored as an int and price as a string, with no parsing or range checks.
     */
    public EvaluateBean(String id, String category, String name, String description, String cover, String myClass, String subclass, int score, String price) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.description = description;
        this.cover = cover;
        this.myClass = myClass;
        this.subclass = subclass;
        this.score = score;
        this.price = price;
    }


    public String getCategory() {
        // Every String getter returns an empty string in place of null, so callers can use the
        // result without a null check. The setters still store null as given.
        return category == null ? "" : category;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMyClass() {
        return myClass == null ? "" : myClass;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getPosition() {
        return position;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public int getScore() {
        return score;
    }

    public String getSubclass() {
        return subclass == null ? "" : subclass;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Accepts any value, including a negative one.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMyClass(String myClass) {
        this.myClass = myClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubclass(String subclass) {
        this.subclass = subclass;
    }
}
