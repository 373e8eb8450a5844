/*
 * Mutable list paired with an integer index; the list starts null, not empty.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class IndexedList {
    public ArrayList items;
    public int index;
}
