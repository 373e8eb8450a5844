package app.dispatch2;

import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.WeekDay;

import java.util.Comparator;

/**
 * The list orders its callers ask for by kind: 23 calendar search hits (WeekDay) by time, earliest
 * first; 26 data usage entries (DataUsageBean) by size, largest first; 27 the emotion timeline's
 * records (EmotionBean) by date, earliest first, so that the timeline opens on the latest.
 */
public final class IntSortComparator implements Comparator {
    public final int kind;

    public IntSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 23:
                return ((WeekDay) first).date.compareTo(((WeekDay) second).date);
            case 27:
                return ((EmotionBean) first).getDate().compareTo(((EmotionBean) second).getDate());
            default:
                return Long.compare(((DataUsageBean) second).size, ((DataUsageBean) first).size);
        }
    }
}
