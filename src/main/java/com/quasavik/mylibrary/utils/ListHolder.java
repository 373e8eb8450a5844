package com.quasavik.mylibrary.utils;

import java.util.ArrayList;

/**
 * Mutable holder; SearchUrlResolver's cache maps URLs to these.
 */
public final class ListHolder {
    public int index = 0;
    public String text = "";
    public final ArrayList tags = new ArrayList<>();
    public final ArrayList entries = new ArrayList<>();
    public final ArrayList links = new ArrayList<>();
    /** The number of results the summary card shows; the rows are entries, read under their kind's name. */
    public int count;
    public String totalText = "";
    public final ArrayList items = entries, movies = entries, bills = entries, todos = entries;
}
