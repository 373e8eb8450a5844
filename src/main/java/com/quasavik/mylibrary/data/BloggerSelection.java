/*
 * A mutable holder pairing a blogger with a tag name, enabled by default.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

public final class BloggerSelection {
    public boolean enabled = true;
    public BloggerBean blogger;
    public String tagName;
}
