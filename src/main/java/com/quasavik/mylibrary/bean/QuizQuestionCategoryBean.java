/*
 * Describes a quiz question category by id, name, data, attr and creation time, all private
 * strings fixed at construction. Only id, name and data have getters, and there are no setters.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class QuizQuestionCategoryBean implements Serializable {
    private String id;
    private String name;
    private String data;
    private String attr;
    private String createTime;

    public QuizQuestionCategoryBean(String id, String name, String data, String attr, String createTime) {
        this.id = id;
        this.name = name;
        this.data = data;
        this.attr = attr;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
