/*
 * Holds two lists and a boolean in final fields; the constructor takes ArrayLists but exposes them
 * only as List.
 */
package com.quasavik.mylibrary.utils;

import java.util.ArrayList;
import java.util.List;

public final class ListsAndFlag {
    public final List items;
    public final List others;
    public final boolean flag;

    public ListsAndFlag(ArrayList arrayList, ArrayList arrayList2, boolean z) {
        this.items = arrayList;
        this.others = arrayList2;
        this.flag = z;
    }
}
