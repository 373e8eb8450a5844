/*
 * Holds two lists in the final fields left and right, with no copying.
 */
package com.quasavik.mylibrary.utils;

import java.util.List;

public final class ListPair {
    public final List left;
    public final List right;

    public ListPair(List list, List list2) {
        this.left = list;
        this.right = list2;
    }
}
