/*
 * Mutable holder grouping a blogger with page number, page size and an untyped item list.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.BloggerBean;

import java.util.ArrayList;

public final class BloggerListState {
    public BloggerBean blogger;
    public int page;
    public int pageSize;
    public ArrayList items;
}
