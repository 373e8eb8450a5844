/*
 * Mutable loading status with text, items, timestamp, index, and loading and failed flags.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

public final class LoadState {
    public String text;
    public List items;
    public long timestamp;
    public boolean loading;
    public boolean failed;
    public int index;

    {
        text = "";
        index = 0;
        items = new ArrayList();
        timestamp = 0L;
        loading = false;
        failed = false;
    }
}
