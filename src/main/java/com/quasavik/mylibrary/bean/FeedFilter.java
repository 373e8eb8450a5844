/*
 * Mutable feed filter: keyword, unread, starred and archived flags, and sort order.
 */
package com.quasavik.mylibrary.bean;

public final class FeedFilter {
    public String keyword;
    public boolean unread;
    public boolean starred;
    public boolean archived;
    public String sortOrder;
}
