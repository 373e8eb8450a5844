/*
 * Holds one page of items, whether more pages exist, and the total.
 */
package com.quasavik.mylibrary.data;

import java.util.ArrayList;
import java.util.List;

public final class PageResult<T> {
    public List<T> items = new ArrayList<>();
    public boolean hasMore;
    public int total;
}
