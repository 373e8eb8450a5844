package com.quasavik.mylibrary.data;

/**
 * One point of the blogger scatter chart: a blogger's visits this month and the days since the
 * last visit (999 when unknown).
 */
public final class BloggerItem {
    public int visitCount;
    public int daysSinceLastVisit;
}
