/*
 * Groups the bloggers shown under one category name.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class BloggerHomeCategoryBean implements Serializable {
    private String category;
    private List<BloggerBean> bloggers;

    /**
     * Keeps the passed list reference itself, so later changes to that list show through
     * getBloggers.
     */
    public BloggerHomeCategoryBean(String category, List<BloggerBean> bloggers) {
        this.category = category;
        this.bloggers = bloggers;
    }

    public String getCategory() {
        return category;
    }

    public List<BloggerBean> getBloggers() {
        return bloggers;
    }
}
