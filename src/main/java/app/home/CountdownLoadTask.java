package app.home;

import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.media3.session.TodoAggregationSupplementCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.localdata.LocalDataUtils;
import app.supplement.SupplementNavigator;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CountdownLoadTask implements Runnable {
    public final TodoAggregationFragment fragment;
    public final List resultItems;
    public final List sourceItems;
    public final int loadId;
    public final String filter;
    public final boolean fromCache;

    public CountdownLoadTask(TodoAggregationFragment fragment, List list, ArrayList arrayList, int loadId, String str, boolean z) {
        this.fragment = fragment;
        this.sourceItems = list;
        this.resultItems = arrayList;
        this.loadId = loadId;
        this.filter = str;
        this.fromCache = z;
    }

    @Override
    public final void run() {
        // Rows are appended to resultItems in place, and that same list object is handed to the
        // supplement callback, so later steps see these rows first.
        final List list = this.resultItems;
        int loadId = this.loadId;
        String filter = this.filter;
        boolean fromCache = this.fromCache;
        TodoAggregationFragment fragment = this.fragment;
        // With no binding, nothing is queried and the supplement step is never started, so this
        // load stops here.
        if (fragment.binding == null) {
            return;
        }
        List list2 = this.sourceItems;
        // A null source list includes every module; otherwise countdown days are added only when
        // "countdown_day" is listed.
        if (list2 == null || list2.contains("countdown_day")) {
            int i = 7;
            WeekConfig weekConfig = fragment.todoFilter;
            // Only values from 1 to 30 are used; 0, negatives or 31 and above fall back to 7. For
            // example, 3 passes and 31 gives 7.
            if (weekConfig != null && weekConfig.getFirstDayOfWeek() > 0 && fragment.todoFilter.getFirstDayOfWeek() < 31) {
                i = fragment.todoFilter.getFirstDayOfWeek();
            }
            SQLiteOpenHelper helper = new AppDatabaseHelper(fragment.getAppContext());
            ArrayList<CountdownDayBean> allDays = LocalDataUtils.queryCountdownDays(helper.getReadableDatabase(), i);
            // The query returns a filled list, so the helper can be closed before the rows are
            // built.
            helper.close();
            // The header row is added only when at least one countdown day exists.
            if (!allDays.isEmpty()) {
                int parseColor = Color.parseColor("#F5A623");
                list.add(ListItem.createSimple(R.mipmap.icon_countdown_day_yellow, "countdown_day", parseColor, "倒数日"));
                for (CountdownDayBean item : allDays) {
                    String name = item.getName();
                    String dateStr = item.getDate();
                    String dateDisplay = "";
                    // A failure while finding or parsing the date still adds the row, with an
                    // empty label.
                    try {
                        String nextDate = AppDataUtils.findNextTravelDate(dateStr);
                        if (!TextUtils.isEmpty(nextDate)) {
                            LocalDate target = LocalDate.parse(nextDate);
                            LocalDate now = LocalDate.now();
                            // Positive means the target is ahead. Target three days ahead gives 3
                            // and the "%d天" form; five days back gives -5, shown as 5 through the
                            // negated branch.
                            long days = ChronoUnit.DAYS.between(now, target);
                            if (days == 0) {
                                dateDisplay = "今天";
                            } else if (days == 1) {
                                dateDisplay = "明天";
                            } else if (days == -1) {
                                dateDisplay = "昨天";
                            } else if (days > 0) {
                                dateDisplay = String.format(Locale.getDefault(), "%d天", days);
                            } else {
                                dateDisplay = String.format(Locale.getDefault(), "已过%d天", -days);
                            }
                        }
                    } catch (Exception ignored) {}
                    list.add(ListItem.createLinked("countdown_day", parseColor, name, 0, dateDisplay));
                }
            }
        }
        // This runs whether or not countdown days were included, so the load chain always reaches
        // the supplement fetch.
        SupplementNavigator repository = com.quasavik.mylibrary.data.AppDataUtils.createImageLoader(fragment.getAppContext(), false);
        repository.fetchSupplementItems(new TodoAggregationSupplementCallback(fragment, list, loadId, repository, filter, fromCache));
    }
}
