package app.adapter;

/**
 * A markdown heading in the outline: its text, its level (1 or 2) and the line it stands on.
 */
public final class OutlineItem {
    public final String title;
    public final int level;
    public final int line;

    public OutlineItem(String title, int level, int line) {
        this.title = title;
        this.level = level;
        this.line = line;
    }
}
