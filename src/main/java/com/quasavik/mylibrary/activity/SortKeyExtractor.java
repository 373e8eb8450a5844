/*
 * Maps an item to an int key, with kind choosing the item type and the field that is read. Kinds
 * 0, 1 and 4 return 1 for any input, so every item gets the same key. Any kind outside 0 to 13
 * reads WeekEvent.day.
 */
package com.quasavik.mylibrary.activity;

import app.adapter.CalendarItem;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.bean.IndexedList;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.utils.WeekScheduleState;
import com.quasavik.mylibrary.widget.WeekEvent;
import app.medication.DoseEntry;

import java.util.function.ToIntFunction;

/** Int sort keys for several item types; kind selects which type is read. */
public final class SortKeyExtractor implements ToIntFunction {
    public final int kind;
    public SortKeyExtractor(int kind) { this.kind = kind; }

    @Override
    public final int applyAsInt(Object arg) {
        switch(kind) {
            case 0: return 1;
            case 1: return 1;
            case 2: return ((CardSocialLinkBean) arg).getSortOrder();
            case 3: return ((CardSocialLinkBean) arg).getSortOrder();
            case 4: return 1;
            // Kind 5 uses string length, so "abc" maps to 3.
            case 5: return ((String) arg).length();
            case 6: return ((IndexedList) arg).index;
            case 7: return ((TodoDayBean) arg).getPosition();
            case 8: return ((CalendarItem) arg).weekday;
            case 9: {
                String time = ((ListItem) arg).time;
                // "HH:mm" becomes HHmm; items without a readable time sort last
                int timeKey = Integer.MAX_VALUE;
                try {
                    // "09:30" becomes "0930" and then 930; "09:30:15" becomes "093015" and is cut
                    // to 930, so seconds are ignored; "9:30" becomes "930", substring throws, and
                    // the key stays Integer.MAX_VALUE, as it does for a null time.
                    timeKey = Integer.parseInt(time.replace(":", "").substring(0, 4));
                } catch (Exception e) {}
                return timeKey;
            }
            case 10: return ((DoseEntry) arg).slot;
            case 11: return ((WeekScheduleState) arg).order;
            case 12: return ((TravelEventBean) arg).getDay();
            case 13: return ((TravelEventBean) arg).getDay();
            default: return ((WeekEvent) arg).day;
        }
    }
}
