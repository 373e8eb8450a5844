package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

/**
 * A blogger and its visit count, one bar of the visit ranking.
 */
public final class BloggerVisitCount {
    public BloggerBean blogger;
    public int count;
}
