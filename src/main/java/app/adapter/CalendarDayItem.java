/*
 * Mutable holder for a calendar range row: title, count, subtitle, start and end dates, position
 * and week bean, with item type fixed at 0.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.CalendarWeekBean;

public final class CalendarDayItem extends AbstractRecycledPool {
    public String title;
    public int count;
    public String subtitle;
    public String startDate;
    public String endDate;
    public int position;
    public CalendarWeekBean weekBean;
    @Override
    public int getItemType() {
        return 0;
    }
}
