/*
 * Mutable holder pairing a blogger bean with an integer position value.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

public final class BloggerSelection2 {
    public BloggerBean blogger;
    public int position;
}
