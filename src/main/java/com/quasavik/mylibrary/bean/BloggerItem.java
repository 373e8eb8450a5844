/*
 * Pairs a blogger bean with its fixed list position and a sort key that can be set after
 * construction.
 */
package com.quasavik.mylibrary.bean;

public final class BloggerItem {
    public final BloggerBean blogger;
    public String sortKey;
    public final int position;

    public BloggerItem(BloggerBean blogger, int position) {
        this.blogger = blogger;
        this.position = position;
    }
}
