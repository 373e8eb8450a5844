/*
 * Mutable holder that pairs an int index with a raw list.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class IndexedList2 {
    public int index;
    public List items;
}
