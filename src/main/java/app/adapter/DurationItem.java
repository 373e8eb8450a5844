package app.adapter;

/** A name with its time as text such as "2.5h", which app.family.SortComparator mode 24 orders longest first. */
public class DurationItem {
    public final String name;
    public final String duration;

    public DurationItem(String name, String duration) {
        this.name = name;
        this.duration = duration;
    }
}
