package app.adapter;

/**
 * Mutable holder for one option's title, subtitle, selection, count and enabled flag.
 */
public final class OptionItem {
    public String title;
    public String subtitle;
    public boolean selected;
    public int count;
    public boolean enabled;
}
