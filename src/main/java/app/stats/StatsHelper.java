package app.stats;

import android.content.Context;

import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.ArrayList;

import app.localdata.LocalDataUtils;

/** The records behind one row of a month's to-do statistics (ReflectionTodoDayFragment's name rows). */
public final class StatsHelper {
    private StatsHelper() {
    }

    /** The day to-dos of the month ("yyyy-MM") whose name is the given one, in date order. */
    public static ArrayList<TodoDayBean> collectRecords(Context context, String monthKey, String name) {
        ArrayList<TodoDayBean> records = new ArrayList<>();
        for (TodoDayBean bean : LocalDataUtils.queryTodoDaysBasicByDate(context, monthKey)) {
            if (name != null && name.equals(bean.getName())) {
                records.add(bean);
            }
        }
        return records;
    }
}
