/*
 * Mutable holder with a single public field for one blogger bean.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

public final class BloggerHolder {
    public BloggerBean blogger;
}
