package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

/**
 * Mutable pair of a blogger and an index; nothing checks the index.
 */
public final class BloggerPosition {
    public BloggerBean blogger;
    public int index;
    /** The blogger's visit count in the listed period (the blogger store's visit_count). */
    public int visitCount;
}
