package blogger.stats;

/**
 * A blogger statistics page that reloads for a chosen year and month.
 */
public interface DateFilterable {
    void filterByDate(int year, int month);
}
