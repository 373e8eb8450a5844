package model;

/**
 * Month figures of the blogger overview.
 */
public final class BloggerStats {
    public int bloggerCount;
    public int visitCount;
    public int activeDays;
    public int newCount;
}
