/*
 * Comment author and like count, with an expanded flag and a reply list that starts empty rather
 * than null.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class CommentThread {
    public final String author;
    public final int likes;
    public boolean expanded;
    public List replies = new ArrayList();

    public CommentThread(String author, int likes) {
        this.author = author;
        this.likes = likes;
    }
}
