package app.adapter;

/**
 * One family member's supplement week (Monday first): the slots planned and taken each day, and
 * the week's items as JSON, which the share link carries.
 */
public final class UserWeekStats {
    public final String userId;
    public final String userName;
    public final String avatar;
    public final String items;
    public final int[] totalCounts;
    public final int[] doneCounts;

    public UserWeekStats(String userId, String userName, String avatar, String items, int[] totalCounts, int[] doneCounts) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.items = items;
        this.totalCounts = totalCounts;
        this.doneCounts = doneCounts;
    }
}
