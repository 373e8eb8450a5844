/*
 * Mutable holder pairing a blogger bean with a free-text note string.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

public final class BloggerRecord {
    public BloggerBean blogger;
    public String note;
}
