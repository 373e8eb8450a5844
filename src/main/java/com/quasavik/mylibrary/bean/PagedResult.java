/*
 * Page number, page size and items are fixed at construction; cursor and query are set later and
 * stay null until then.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class PagedResult {
    public final int page;
    public final int pageSize;
    public final List items;
    public String cursor;
    public String query;

    public PagedResult(int page, int pageSize, List items) {
        this.page = page;
        this.pageSize = pageSize;
        this.items = items;
    }
}
