/*
 * Holds a row's title, subtitle, level and enabled flag fixed at construction, plus a mutable
 * expanded flag that starts false.
 */
package app.adapter;

public final class SummaryState {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int level;
    public boolean expanded;

    public SummaryState(String title, int level, String subtitle, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.level = level;
    }
}
