package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CleanDayItem;
import app.adapter.ItemAdapter;
import app.adapter.MultiItemAdapter2;
import app.zoom.ActivityWorkoutAiBinding;
import calendar.CalendarTimelineDayFragment;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.pop.TimelineSettingInsideBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;
import com.quasavik.mylibrary.widget.DayViewPagerSwipeLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.lxj.xpopup.core.BasePopupView;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import store.GoodsStatusStore;
import app.data2.RoleStore;
import app.data2.WeekStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate sets exactly one of timelineBinding or cleanBinding, depending on cleanMode. Methods
 * that dereference the other binding must not run in that mode.
 */
public class CalendarTimelineActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public com.bumptech.glide.NineViewBinding timelineBinding;
    /**
     * Selected day as "yyyy-MM-dd". Every date routine here parses it with that pattern, and each
     * one catches and prints a ParseException when the text has another form.
     */
    public String focusDate;
    public boolean isMonthView = false; // 记录月/周视图
    public boolean isGridMode = false; // 记录列表/宫格模式
    /**
     * String of '0'/'1' flags read by character index. buildDayEntries reads up to index 6, so the
     * string needs at least seven characters or charAt throws. It is also passed to each day page
     * as its "setting" argument.
     */
    public String displaySetting;
    /**
     * Kept parallel with weekDates: index i holds the page for weekday i counted from Monday.
     * setupWeekPager clears and refills both lists together.
     */
    public final ArrayList<Fragment> pageFragments = new ArrayList<>();
    public final ArrayList<String> weekDates = new ArrayList<>();
    public MultiItemAdapter2 gridAdapter;
    public androidx.viewpager2.adapter.b_2 pageCallback;
    /**
     * Date passed in the intent. It is null when absent or not a strict "yyyy-MM-dd", and then
     * today is used instead.
     */
    public String extraDate;
    public ActivityWorkoutAiBinding cleanBinding;
    /**
     * Read once in onCreate from the "timelineCleanMode" preference; it fixes the layout for the
     * activity's whole life.
     */
    public boolean cleanMode = false;
    public boolean isBusy = false;
    public ItemAdapter cleanDetailAdapter;
    /**
     * Month shown by the clean-mode month menu; refreshMonthGrid does nothing while this is null.
     */
    public YearMonth currentMonth;
    public ItemAdapter monthAdapter;
    public float pinchScale = 1.0f;
    public float monthPinchScale = 1.0f;
    public boolean isTouching = false;
    /**
     * Day whose detail panel is open. showDetailPanel sets it and reloadFocusedDay reads it.
     */
    public String selectedDate;
    /**
     * Dates already requested by loadVisibleWeeks, so a visible date is loaded at most once until
     * onResume clears the set.
     */
    public final HashSet<String> loadedDates = new HashSet<>();
    /**
     * Entries per date. showDetailPanel treats an empty cached list as "nothing to show" and a
     * missing key as "not loaded yet".
     */
    public final HashMap<String, List<OneDayBean>> dateEvents = new HashMap<>();

    /*
     * 汇总某一天的任务、账单、待办等条目
     * */
    public static void buildDayEntries(Context context, String date, String displaySetting, TextView tv_month, TextView tvMonthGrid, boolean needLoadCountdown, List<CalendarRoleBean> roleBeans, List<CalendarWeekBean> allTaskData, int calculatedWeekNumber, ListResultCallback listener) {
        List<OneDayBean> oneDayBeans = new ArrayList<>();

        boolean needLoadTask = displaySetting.charAt(1) == '1';
        boolean needLoadDietOrGeneral = displaySetting.charAt(2) == '1';
        boolean needLoadEmotion = displaySetting.charAt(3) == '1';
        boolean needLoadBill = displaySetting.charAt(4) == '1';
        boolean needLoadTodo = displaySetting.charAt(5) == '1';
        boolean sort = displaySetting.charAt(6) == '1';

        // Summary text for the month title area. It is passed down unchanged and filled in
        // finishDayDetails.
        StringBuilder description = new StringBuilder();

        List<CalendarWeekBean.PositionBean> positionBeans = new ArrayList<>();
        // Only positions whose week equals calculatedWeekNumber belong to the requested day; all
        // others are skipped.
        for (CalendarWeekBean calendarWeekBean : allTaskData) {
            for (CalendarWeekBean.PositionBean positionBean : calendarWeekBean.getPositions()) {
                if (positionBean.getWeek() != calculatedWeekNumber) {
                    continue;
                }
                // The first role with a matching name supplies the colour, and the break stops
                // there, so duplicate role names use the first. Slot text reads "role-task：持续到
                // end", with end = start + duration. For example, hourPosition 9.5 and hour 1.25
                // give a start of "09:30" and "持续到 10:45".
                for (CalendarRoleBean roleBean : roleBeans) {
                    if (roleBean.getName().equals(calendarWeekBean.getRole())) {
                        positionBean.setTask(calendarWeekBean.getName());
                        positionBean.setRole(calendarWeekBean.getRole());
                        positionBean.setColor(roleBean.getColor());

                        if (needLoadTask) {
                            OneDayBean oneDayBean = new OneDayBean(formatHour(positionBean.getHourPosition()),
                                    4,
                                    positionBean.getRole() + "-" + positionBean.getTask() + "：持续到 " + formatHour(positionBean.getHour() + positionBean.getHourPosition()),
                                    new ArrayList<>(),
                                    positionBean);
                            oneDayBeans.add(oneDayBean);
                        }


                        break;
                    }
                }

                positionBeans.add(positionBean);
            }

        }

        if (needLoadBill) {
            ArrayList<BillPayBean> queryBillPayList = LocalDataUtils.queryBillPaysByDatePrefix(context, date);
            for (BillPayBean billPayBean : queryBillPayList) {
                StringBuilder oneBillDescription = new StringBuilder();
                // Bill type "0", "1" or "2" chooses a bracketed prefix; any other value gets none.
                switch (billPayBean.getType()) {
                    case "0":
                        oneBillDescription.append("[支出]");
                        break;
                    case "1":
                        oneBillDescription.append("[收入]");
                        break;
                    case "2":
                        oneBillDescription.append("[来往]");
                        break;
                    default:
                        break;
                }
                // Example: class A, subclass B, price 12 and remark R give "[支出]A-B 12(R)". With
                // no subclass it reads "[支出]A 12", because a space replaces the "-subclass " part.
                oneBillDescription.append(billPayBean.getMyClass())
                        .append(TextUtils.isEmpty(billPayBean.getSubclass()) ? " " : "-" + billPayBean.getSubclass() + " ")
                        .append(billPayBean.getPrice());
                if (!TextUtils.isEmpty(billPayBean.getRemark())) {
                    oneBillDescription.append("(").append(billPayBean.getRemark()).append(")");
                }

                // The slot lookup needs a full "yyyy-MM-dd HH:mm:ss" time; any other form yields a
                // null position.
                CalendarWeekBean.PositionBean findPositionByDateTime = findPositionForTime(billPayBean.getDate(), positionBeans);
                ArrayList<String> imagePath = new ArrayList<>();
                if (!TextUtils.isEmpty(billPayBean.getImage()) && billPayBean.getImage().startsWith("android://")) {
                    imagePath.add(billPayBean.getImage().substring(10));
                }
                // A 19-character timestamp is cut to "HH:mm:ss" from index 11. Any other length is
                // kept whole and later sorts as that raw text.
                OneDayBean oneDayBean = new OneDayBean(billPayBean.getDate().length() == 19 ? billPayBean.getDate().substring(11) : billPayBean.getDate(),
                        1,
                        oneBillDescription.toString(),
                        imagePath,
                        findPositionByDateTime);
                // The bill id rides on the row as its object; rows of the other types built here
                // carry none.
                oneDayBean.setObj(billPayBean.getId());
                oneDayBeans.add(oneDayBean);
            }
        }

        if (needLoadTodo) {
            ArrayList<TodoBean> todos = (ArrayList<TodoBean>) kotlin.reflect.w_2.searchTodosByDate(context, date);
            for (TodoBean todoBean : todos) {

                if (todoBean.getCreateTime().startsWith(date)) {
                    CalendarWeekBean.PositionBean findPositionByDateTime = findPositionForTime(todoBean.getCreateTime(), positionBeans);
                    OneDayBean oneDayBean = new OneDayBean(todoBean.getCreateTime().length() == 19 ? todoBean.getCreateTime().substring(11) : todoBean.getCreateTime(),
                            5,
                            todoBean.getTitle() + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : ("(" + todoBean.getDescription() + ")")),
                            new ArrayList<>(),
                            findPositionByDateTime);
                    oneDayBeans.add(oneDayBean);
                } else {
                    CalendarWeekBean.PositionBean findPositionByDateTime = findPositionForTime(todoBean.getUpdateTime(), positionBeans);
                    OneDayBean oneDayBean = new OneDayBean(todoBean.getUpdateTime().length() == 19 ? todoBean.getUpdateTime().substring(11) : todoBean.getUpdateTime(),
                            5,
                            todoBean.getTitle() + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : ("(" + todoBean.getDescription() + ")")),
                            new ArrayList<>(),
                            findPositionByDateTime);
                    oneDayBeans.add(oneDayBean);
                }
            }
        }


        // With emotions enabled, the next step is handed to an async query whose callback receives
        // every value gathered so far. Without them, dispatchDayDetails runs immediately on this
        // thread.
        if (needLoadEmotion) {
            com.bumptech.glide.d_2.createEmotionProvider(context.getApplicationContext())
                    .queryEmotionByName(new EmotionLoadCallback2(context, tv_month, tvMonthGrid, listener,
                                    date, displaySetting, description, positionBeans, oneDayBeans, needLoadCountdown, sort),
                            date);
        } else {
            dispatchDayDetails(context, tv_month, tvMonthGrid, listener,
                    date, displaySetting, description, oneDayBeans, positionBeans,
                    needLoadCountdown, sort);
        }
    }

    /*
     * 格式化月份标题
     * */
    public static String formatMonthTitle(String date) {
        // Rewrites "yyyy-MM-dd" as "yyyy年M月" with no leading zero, so month 03 becomes "3月". Input
        // that cannot be parsed is returned unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        try {
            return outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /*
     * 根据时间查找位置
     * */
    public static CalendarWeekBean.PositionBean findPositionForTime(String inputDateTime, List<CalendarWeekBean.PositionBean> roleTaskList) {
        // The pattern needs seconds. A date-only or "HH:mm" string throws ParseException, which is
        // caught, and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date dateTime = sdf.parse(inputDateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateTime);

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Rounds to the nearest quarter hour. For 14:37: 14 + 37/60 = 14.617, times 4 is
            // 58.47, which rounds to 58, divided by 4 gives 14.5.
            double timeInHours = hour + minute / 60.0;
            timeInHours = Math.round(timeInHours * 4) / 4.0;

            for (CalendarWeekBean.PositionBean item : roleTaskList) {
                double startTime = item.getHourPosition();
                double endTime = startTime + item.getHour();

                // Both ends are inclusive. A time on the boundary of two touching slots matches
                // whichever slot comes first in the list.
                if (timeInHours >= startTime && timeInHours <= endTime) {
                    return item;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /*
     * 结束
     * */
    public static void finishDayDetails(
            Context context,
            String date, String displaySetting, TextView tvMonth, TextView tvMonthGrid, boolean needLoadCountdown, StringBuilder description,
            List<OneDayBean> oneDayBeans, ListResultCallback listener) {
        boolean sort = displaySetting.charAt(2) == '1';
        // The day's finished items join the rows before these are sorted and grouped.
        if (sort) {
            ArrayList<TodoDayBean> todoDayBeanList = LocalDataUtils.queryTodoDaysWithTimes(context, date);
            for (TodoDayBean todoDayBean : todoDayBeanList) {
                // Only status 1 with a non-empty finish time qualifies. These rows get type 3 and
                // no slot, so the grouping below always sets them apart from slot rows.
                if (todoDayBean.getStatus() == 1 && !TextUtils.isEmpty(todoDayBean.getFinishTime())) {
                    final OneDayBean oneDayBean = new OneDayBean(todoDayBean.getFinishTime().length() == 19 ? todoDayBean.getFinishTime().substring(11) : todoDayBean.getFinishTime(),
                            3,
                            todoDayBean.getName(),
                            new ArrayList<>(),
                            null);
                    oneDayBeans.add(oneDayBean);
                }
            }
        }

        // By time of day: the slots read "HH:mm" (formatHour), the records "HH:mm:ss"; both are zero-padded.
        Collections.sort(oneDayBeans, java.util.Comparator.comparing(OneDayBean::getDate));

        // "different" marks where a new group starts. Rows in slot A, slot A, no slot, no slot,
        // slot B get true, false, true, false, true. Two rows with slots differ when task or role
        // differs, and a row with a slot differs from one without.
        if (!oneDayBeans.isEmpty()) {
            oneDayBeans.get(0).setDifferent(true);
            for (int i = 1; i < oneDayBeans.size(); i++) {
                OneDayBean current = oneDayBeans.get(i);
                OneDayBean previous = oneDayBeans.get(i - 1);

                boolean different;
                if (current.getPositionBean() != null && previous.getPositionBean() != null) {
                    different = !current.getPositionBean().getTask().equals(previous.getPositionBean().getTask()) ||
                            !current.getPositionBean().getRole().equals(previous.getPositionBean().getRole());
                } else {
                    different = current.getPositionBean() != null || previous.getPositionBean() != null;
                }

                current.setDifferent(different);
            }
        }


        // Countdown names are joined with "；" and the last ends with "。". Names X and Y give
        // "倒数日：X；Y。", on its own line when description already has text.
        if (needLoadCountdown) {
            ArrayList<CountdownDayBean> countdownDayBeans = LocalDataUtils.queryCountdownDaysByDate(context, date);
            if (!countdownDayBeans.isEmpty()) {
                if (!TextUtils.isEmpty(description)) description.append("\n");
                description.append("倒数日：");
                for (int i = 0; i < countdownDayBeans.size(); i++) {
                    description.append(countdownDayBeans.get(i).getName());
                    if (i == countdownDayBeans.size() - 1) {
                        description.append("。");
                    } else {
                        description.append("；");
                    }
                }
            }

            ArrayList<GoodsCountBean> goods = GoodsCountRepository.queryExpiringGoods(context);
            List<GoodsCountBean> expiringGoods = new ArrayList<>(),
                    expiredGoods = new ArrayList<>();

            // Expiry is compared as text against yyyyMMdd strings. Lexicographic order matches
            // date order only when expirationTime uses the same 8-digit form.
            SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String todayStr = yyyyMMdd.format(new java.util.Date());

            // 获取30天后的日期字符串
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_YEAR, 30);
            String thirtyDaysLater = yyyyMMdd.format(calendar.getTime());

            // 处理各类物品
            for (GoodsCountBean good : goods) {
                // Goods with a count of 0 or less are ignored. Expired means before today;
                // expiring means from today up to and including the day 30 days ahead.
                String expDate = good.getExpirationTime();
                if (good.getCount() > 0 && expDate.compareTo(todayStr) < 0) {
                    expiredGoods.add(good);
                } else if (good.getCount() > 0 && expDate.compareTo(thirtyDaysLater) <= 0) {
                    // 在30天内到期
                    expiringGoods.add(good);
                }
            }

            StringBuilder goodsDescription = new StringBuilder();
            // Counts stored goods statuses other than 3 as in transit, separately from the expiry
            // lists.
            int inTransitCount = (int) GoodsStatusStore.loadAll(context).stream().filter(s -> s.getStatus() != 3).count();
            if (inTransitCount > 0) {
                // The parts are appended in a fixed order: in transit, expiring, expired, each
                // added only when its count is above zero.
                goodsDescription.append(inTransitCount).append(" 个在途");
            }

            // 添加30天内即将到期的物品
            if (!expiringGoods.isEmpty()) {
                goodsDescription.append(expiringGoods.size()).append(" 个临期");
            }

            // 添加已过期的物品
            if (!expiredGoods.isEmpty()) {
                goodsDescription.append(expiredGoods.size()).append(" 个过期");
            }


            if (goodsDescription.length() > 0) {
                if (!TextUtils.isEmpty(description)) description.append("\n");
                description.append("物品：").append(goodsDescription);
            }
        }

        // Reads the period record stored under exactly this date; only the first row is used.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
        // 查询
        Cursor cursor = dbHelper.getReadableDatabase().query(
                "menstrual",
                new String[]{"date", "flow", "pain", "color", "symptom", "mood", "remark"},
                "date == ?",
                new String[]{date},
                null,
                null,
                "date ASC"
        );

        DateRemarkItem dateRemarkItem;
        // 读取第一条记录
        if (cursor.moveToFirst()) {
            String dateStr = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            int flow = cursor.getInt(cursor.getColumnIndexOrThrow("flow"));
            int pain = cursor.getInt(cursor.getColumnIndexOrThrow("pain"));
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
            String symptom = cursor.getString(cursor.getColumnIndexOrThrow("symptom"));
            String mood = cursor.getString(cursor.getColumnIndexOrThrow("mood"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            dateRemarkItem = new DateRemarkItem(dateStr, symptom, mood, flow, pain, color, remark);
        } else {
            dateRemarkItem = null;
        }

        // 关闭资源
        cursor.close();
        dbHelper.close();

        // Only a non-empty remark adds the "经期：" line; other period fields are read but not shown
        // here.
        if (dateRemarkItem != null && !TextUtils.isEmpty(dateRemarkItem.remark)) {
            if (!TextUtils.isEmpty(description)) description.append("\n");
            description.append("经期：").append(dateRemarkItem.remark == null ? "" : dateRemarkItem.remark);
        }

        // Either view may be null (loadWeekOf is called with null from clean mode). An empty
        // summary hides the view instead of showing blank text.
        if (tvMonth != null) {
            if (TextUtils.isEmpty(description.toString())) {
                tvMonth.setVisibility(View.GONE);
            } else {
                tvMonth.setText(description.toString());
                tvMonth.setVisibility(View.VISIBLE);
            }
        }

        if (tvMonthGrid != null) {
            if (TextUtils.isEmpty(description.toString())) {
                tvMonthGrid.setVisibility(View.GONE);
            } else {
                tvMonthGrid.setText(description.toString());
                tvMonthGrid.setVisibility(View.VISIBLE);
            }
        }

        // The last row is flagged as the end after sorting, so the flag lands on the latest entry.
        // The same list instance then goes to the listener.
        if (!oneDayBeans.isEmpty()) {
            oneDayBeans.get(oneDayBeans.size() - 1).setEnd(true);
        }

        listener.onListLoaded(oneDayBeans);
    }

    /**
     * Truncates the fraction to whole minutes and does not wrap past 24. For example, 13.25 gives
     * "13:15", and 23 + 2 gives "25:00".
     */
    public static String formatHour(double hour) {
        int wholeHour = (int) hour;
        int minutes = (int) ((hour - wholeHour) * 60);
        return String.format("%02d:%02d", wholeHour, minutes);
    }

    public static void loadWeekOf(Context context, String targetDate, String displaySetting, TextView monthTitle, boolean showDetails, ListResultCallback listener) {
        // Both stores are created anew on each call.
        RoleStore dataSource = com.quasavik.mylibrary.data.AppDataUtils.createBackupStore(context);
        WeekStore weekDataSource = LocalDataUtils.createRemoteClient(context, false);

        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");
        final int[] weekNumber = new int[1];
        final String[] weekStart = new String[1];

        try {
            Date date = displayFormat.parse(targetDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // 获取当前是星期几，1=星期日, 2=星期一, ...
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // 计算与星期一的偏移量
            int offset = dayOfWeek - 2;
            // 星期日时偏移为 6
            if (offset < 0) {
                offset = dayOfWeek + 5;
            }
            // Weekday index from Monday: Monday is 0 and Sunday is 6. A Thursday, with DAY_OF_WEEK
            // 5, gives 5 − 2 = 3.
            weekNumber[0] = offset;

            // 设置到本周的星期一
            cal.add(Calendar.DAY_OF_WEEK, -offset);
            // weekStart holds the Monday of the same week as "yyyy-MM-dd".
            weekStart[0] = displayFormat.format(cal.getTime());


        } catch (ParseException e) {
            // On a bad date the listener still receives an empty list, so callers waiting on it
            // are not left hanging.
            e.printStackTrace();
            AppDataUtils.showLongToast(context, "日期解析失败");
            listener.onListLoaded(new ArrayList<>());
            return;
        }


        // The one-element arrays carry the weekday index and Monday into SyncRequestCallback
        // together with the other arguments. The result arrives through that callback, not through
        // this method.
        dataSource.getAllRoles(new SyncRequestCallback(weekDataSource, weekStart, context, targetDate, displaySetting, monthTitle, showDetails, weekNumber, listener));
    }

    public static void dispatchDayDetails(
            Context context,
            TextView tvMonth, TextView tvMonthGrid, ListResultCallback listener,
            String date, String displaySetting, StringBuilder description,
            List<OneDayBean> oneDayBeans, List<CalendarWeekBean.PositionBean> positionBeans,
            boolean needLoadCountdown, boolean sort) {
        // With the flag set, finishDayDetails is wrapped in a runnable and handed, together with
        // the day's lists, to the habit load. The final step is then left to that load instead of
        // running here.
        if (sort) {
            Runnable runnable = () -> finishDayDetails(context, date, displaySetting, tvMonth, tvMonthGrid, needLoadCountdown,
                    description, oneDayBeans, listener);
            com.bumptech.glide.c_2.t(context.getApplicationContext())
                    .loadAllHabits(new androidx.media3.session.d2_2(runnable, date, context, positionBeans, oneDayBeans, 4));
        } else {
            finishDayDetails(context, date, displaySetting, tvMonth, tvMonthGrid, needLoadCountdown,
                    description, oneDayBeans, listener);
        }

    }

    public final void markRangeColors(ArrayList<CalendarDayBean2> items, int offset, String firstDate, String lastDate) {
        // Each query returns integer day indexes for the range. Adding offset places them in
        // items: offset 14 (third row) and index 2 give item 16. The size check drops indexes past
        // the list.
        HashSet<Integer> taskTaskWeekdays = LocalDataUtils.queryTodoWeekdays(getApplicationContext(), firstDate, lastDate);
        for (int taskTaskDay : taskTaskWeekdays) {
            int targetIndex = offset + taskTaskDay;
            if (items.size() > targetIndex) {
                items.get(targetIndex).colors.add("#5673ff");
            }
        }
        HashSet<Integer> todoDays = (HashSet<Integer>) kotlin.reflect.w_2.getTodoDatesInRange(
                getApplicationContext(), firstDate, lastDate
        );
        for (int todoDay : todoDays) {
            int targetIndex = offset + todoDay;
            if (items.size() > targetIndex) {
                items.get(targetIndex).colors.add("#ED8789");
            }
        }
        HashSet<Integer> billDays = LocalDataUtils.queryBillWeekdays(getApplicationContext(), firstDate, lastDate);
        for (int billDay : billDays) {
            int targetIndex = offset + billDay;
            if (items.size() > targetIndex) {
                items.get(targetIndex).colors.add("#C6A7FB");
            }
        }

        // The emotion result is applied through TimelineCallback, which receives the same offset
        // and items list.
        com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).uploadEmotionImage(
                new TimelineCallback(this, offset, items, 1),
                firstDate, lastDate
        );
    }

    /* 生成 focusDate 所在周的七个日分页，并定位到 focusDate */
    public final void setupWeekPager() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            Date date = sdf.parse(focusDate);
            cal.setTime(date);

            // 计算周一
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Days back to Monday: Monday (2) gives 0, Wednesday (4) gives 2, Sunday (1) gives (1
            // + 5) % 7 = 6.
            int daysToMonday = (dayOfWeek + 5) % 7;
            cal.add(Calendar.DAY_OF_MONTH, -daysToMonday);
            String monday = sdf.format(cal.getTime());

            // 优化：如果周没有变化，只更新当前页索引
            if (weekDates.size() == 7 && weekDates.get(0).equals(monday)) {
                int newIndex = weekDates.indexOf(focusDate);
                if (newIndex >= 0) {
                    ((ViewPager2) timelineBinding.j).setCurrentItem(newIndex, false);
                }
                return;
            }

            // 清空旧的Fragment
            pageFragments.clear();
            weekDates.clear();

            // 生成一周的日期和对应的Fragment
            int currentIndex = 0;
            for (int i = 0; i < 7; i++) {
                String dateStr = sdf.format(cal.getTime());
                weekDates.add(dateStr);

                CalendarTimelineDayFragment fragment = new CalendarTimelineDayFragment();
                Bundle args = new Bundle();
                args.putString("date", dateStr);
                args.putString("setting", displaySetting);
                fragment.setArguments(args);
                pageFragments.add(fragment);

                // 记录当前日期的索引
                if (dateStr.equals(focusDate)) currentIndex = i;

                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // 设置Adapter
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, pageFragments, 0);
            ((ViewPager2) timelineBinding.j).setAdapter(pagerAdapter);
            ((ViewPager2) timelineBinding.j).setCurrentItem(currentIndex, false); // 不触发动画

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /* 清理模式 */

    public final void hideDetailPanel() {
        // Does nothing unless the panel is showing. It reverses showDetailPanel's animation: the
        // canvas returns to full size and opacity while the panel shrinks to 0.9 and fades out
        // over 280 ms.
        if (cleanBinding == null || ((FrameLayout) cleanBinding.detailContainer).getVisibility() != View.VISIBLE) return;
        ((CleanTimelineCanvasLayout) cleanBinding.canvasLayout).animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(280).setInterpolator(new DecelerateInterpolator()).start();
        ((FrameLayout) cleanBinding.detailContainer).animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(280).setInterpolator(new DecelerateInterpolator()).withEndAction(new CalendarTimelineHideRunnable(this, 1)).start();
        // Starts loading any visible date not yet requested right away, without waiting for the
        // animation to end.
        loadVisibleWeeks();
    }

    public final void hideMenuPanel() {
        if (cleanBinding == null || ((LinearLayout) cleanBinding.monthContainer).getVisibility() != View.VISIBLE) return;
        ((LinearLayout) cleanBinding.monthContainer).animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(200).setInterpolator(new DecelerateInterpolator()).withEndAction(new CalendarTimelineHideRunnable(this, 0)).start();
    }

    @Override
    public final void onBackPressed() {
        // In clean mode, back first closes the month menu, then the detail panel; only when both
        // are hidden does the activity handle back normally.
        if (cleanMode && cleanBinding != null) {
            if (((LinearLayout) cleanBinding.monthContainer).getVisibility() == View.VISIBLE) {
                hideMenuPanel();
                return;
            }

            if (((FrameLayout) cleanBinding.detailContainer).getVisibility() == View.VISIBLE) {
                hideDetailPanel();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onMessageEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_gray);
        immersionBar.init();
        extraDate = getIntent().getStringExtra("extraDate");

        // Non-lenient parsing rejects values such as month 13 or day 32. A rejected or missing
        // date becomes null, and today is used below.
        if (!TextUtils.isEmpty(extraDate)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                format.setLenient(false);
                format.parse(extraDate);
            } catch (Exception e) {
                extraDate = null;
            }
        } else {
            extraDate = null;
        }

        cleanMode = PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("timelineCleanMode", false);
        if (cleanMode) {
            /* 清理模式 */

            final View viewRoot = getLayoutInflater().inflate(R.layout.activity_calendar_timeline_clean, null, false);
            // id2 holds the last id tried, so the exception names the first view the layout lacks.
            int id2;
            CleanTimelineCanvasLayout timelineCanvas;
            FrameLayout detailPanel;
            RecyclerView detailRecyclerView;
            ImageView ivClose;
            ImageView ivMore;
            LinearLayout monthContainer;
            RecyclerView rvMonthGrid;
            TextView tvDate;
            TextView tvEmpty;
            TextView tvMonth2;
            if ((timelineCanvas = (CleanTimelineCanvasLayout) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.canvas_layout)) != null
                    && (detailPanel = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.detail_container)) != null
                    && (detailRecyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.detail_recycler_view)) != null
                    && (ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.iv_close)) != null
                    && (ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.iv_more)) != null
                    && (monthContainer = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.month_container)) != null
                    && (rvMonthGrid = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.rv_month_grid)) != null
                    && (tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.tv_date)) != null
                    && (tvEmpty = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.tv_empty)) != null
                    && (tvMonth2 = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewRoot, id2 = R.id.tv_month)) != null) {
                LinearLayout rootView = (LinearLayout) viewRoot;
                cleanBinding = new ActivityWorkoutAiBinding(rootView, timelineCanvas, detailPanel, detailRecyclerView, ivClose, ivMore, monthContainer, rvMonthGrid, tvDate, tvEmpty, tvMonth2, 7);
                setContentView(cleanBinding.getRoot());
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(viewRoot.getResources().getResourceName(id2)));
            }
            focusDate = TextUtils.isEmpty(extraDate) ? AppUtils.todayDate() : extraDate;
            // Clean mode loads no data here; onResume, which follows onCreate, fills the canvas
            // through loadVisibleWeeks.
            displaySetting = AppPreferences.getOneDaySettingInside(getApplicationContext());

            String monthTitle = formatMonthTitle(focusDate);
            tvMonth2.setText(monthTitle);

            tvMonth2.setText(monthTitle);
            timelineCanvas.setFocusDate(focusDate);
            timelineCanvas.setOnDayClickListener(new CalendarTimelineListener(this, 0));
            timelineCanvas.setOnFocusDateChangeListener(new CalendarTimelineListener(this, 1));
            timelineCanvas.setOnWeekShiftListener(new CalendarTimelineListener(this, 2));
            timelineCanvas.setOnFocusDateChangeListener(new CalendarTimelineListener(this, 3));
            timelineCanvas.setOnPinchListener(new ActivityEventListener(this, 23));
            detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            cleanDetailAdapter = new ItemAdapter(20);
            cleanDetailAdapter.setOnItemClickListener(new CalendarTimelineListener(this, 4));
            detailRecyclerView.setAdapter(cleanDetailAdapter);
            TimelineScaleListener detailScaleListener = new TimelineScaleListener(this, 0);
            final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, detailScaleListener);
            // Touches on the detail list feed a pinch detector whose listener works on this
            // activity.
            detailRecyclerView.setOnTouchListener(new GestureTouchListener(this, scaleDetector, 0));
            TimelineScaleListener monthScaleListener = new TimelineScaleListener(this, 1);
            final ScaleGestureDetector monthScaleDetector = new ScaleGestureDetector(this, monthScaleListener);
            // touchStart and consumed are one shared state for a single touch listener, which both
            // the month container and its grid use.
            final float[] touchStart = new float[2];
            final boolean[] consumed = {false};
            CalendarTimelineTouchListener schedulerTouchListener = new CalendarTimelineTouchListener(this, monthScaleDetector, touchStart, consumed);
            monthContainer.setOnTouchListener(schedulerTouchListener);
            rvMonthGrid.setOnTouchListener(schedulerTouchListener);
            // Only the first click in each 300 ms window is acted on, which drops repeated taps.
            app.disposal.HabitUtils.clicks(ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 5));
            app.disposal.HabitUtils.clicks(ivMore).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 6));
        } else {
            /* 正常模式 */

            final View viewRoot2 = getLayoutInflater().inflate(R.layout.activity_calendar_timeline, null, false);
            int id3;
            DayViewPagerSwipeLayout dayViewPagerSwipeLayout;
            ImageView imageView1;
            ImageView imageView2;
            ImageView imageView3;
            ImageView imageView4;
            RecyclerView recyclerView;
            TextView textView;
            ViewPager2 viewPager2;
            WeekSwipeLayout weekSwipeLayout;
            if ((dayViewPagerSwipeLayout = (DayViewPagerSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.day_swipe_layout)) != null
                    && (imageView1 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.iv_close)) != null
                    && (imageView2 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.iv_mode_grid)) != null
                    && (imageView3 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.iv_mode_list)) != null
                    && (imageView4 = (ImageView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.iv_more)) != null
                    && (recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.recycler_view)) != null
                    && (textView = (TextView) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.tv_day)) != null
                    && (viewPager2 = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.view_pager)) != null
                    && (weekSwipeLayout = (WeekSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(viewRoot2, id3 = R.id.week_swipe_layout)) != null) {
                LinearLayout linearLayout = (LinearLayout) viewRoot2;
                timelineBinding = new com.bumptech.glide.NineViewBinding(linearLayout, dayViewPagerSwipeLayout, imageView1, imageView2, imageView3, imageView4, recyclerView, textView, viewPager2, weekSwipeLayout, 8);
                setContentView(timelineBinding.getRoot());
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(viewRoot2.getResources().getResourceName(id3)));
            }
            ((RecyclerView) timelineBinding.h).setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
            gridAdapter = new MultiItemAdapter2(15);
            gridAdapter.setOnItemClickListener(new UiCallback(this, 24));
            ((RecyclerView) timelineBinding.h).setAdapter(gridAdapter);
            ((WeekSwipeLayout) timelineBinding.k).setOnWeekSwipeListener(new CalendarTimelineListener(this, 12));
            ((DayViewPagerSwipeLayout) timelineBinding.c).setViewPager((ViewPager2) timelineBinding.j);
            ((DayViewPagerSwipeLayout) timelineBinding.c).setOnEdgeSwipeListener(new CalendarTimelineListener(this, 14));
            // Kept in a field so onDestroy can unregister the same instance.
            pageCallback = new androidx.viewpager2.adapter.b_2(this, 3);
            ((ViewPager2) timelineBinding.j).registerOnPageChangeCallback(pageCallback);
            focusDate = TextUtils.isEmpty(extraDate) ? AppUtils.todayDate() : extraDate;
            displaySetting = AppPreferences.getOneDaySettingInside(getApplicationContext());

            // focusDate and displaySetting must be set before this call: it parses focusDate and
            // passes displaySetting to the day pages.
            refreshCalendarViews();

            app.disposal.HabitUtils.clicks((ImageView) timelineBinding.d).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 7));
            app.disposal.HabitUtils.clicks((TextView) timelineBinding.i).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 8));
            app.disposal.HabitUtils.clicks((ImageView) timelineBinding.f).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 9));
            app.disposal.HabitUtils.clicks((ImageView) timelineBinding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 10));
            app.disposal.HabitUtils.clicks((ImageView) timelineBinding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTimelineListener(this, 11));
        }
    }


    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The page callback exists only in normal mode, where timelineBinding is set.
        if (timelineBinding != null && pageCallback != null) {
            // 解绑回调
            ((ViewPager2) timelineBinding.j).unregisterOnPageChangeCallback(pageCallback);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        // Clean mode has no timelineBinding, which refreshCalendarViews would dereference.
        if (cleanMode) return;
        focusDate = event.getDate();
        refreshCalendarViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Settings may have changed while the screen was hidden. Clearing both caches makes
        // loadVisibleWeeks request every visible date again, and an open detail panel is reloaded
        // too.
        if (cleanMode) {
            displaySetting = AppPreferences.getOneDaySettingInside(getApplicationContext());
            loadedDates.clear();
            dateEvents.clear();
            loadVisibleWeeks();

            if (cleanBinding != null && ((FrameLayout) cleanBinding.detailContainer).getVisibility() == View.VISIBLE) {
                reloadFocusedDay();
            }
        }
    }

    /* 清理模式 */

    public final void loadVisibleWeeks() {
        if (cleanBinding == null) return;
        List<String> visibleDates = ((CleanTimelineCanvasLayout) cleanBinding.canvasLayout).getVisibleDates();
        // 遍历可见日期，检查是否需要加载
        for (String date : visibleDates) {
            // The date is marked before its async load returns. Repeated calls, such as after a
            // panel closes, therefore do not request it twice. Each visible date gets its own
            // loadWeekOf call.
            if (!loadedDates.contains(date)) {
                loadedDates.add(date);
                loadWeekOf(
                        getApplicationContext(),
                        date,
                        displaySetting,
                        null,
                        false,
                        new androidx.media3.session.ActivityActionHandler(this, date, 13)
                );
            }
        }
    }

    public final void reloadFocusedDay() {
        // Needs showDetailPanel to have set selectedDate; in normal mode cleanDetailAdapter is
        // null, so this returns.
        if (selectedDate == null || cleanDetailAdapter == null) return;
        loadWeekOf(
                getApplicationContext(),
                selectedDate,
                displaySetting,
                null,
                false,
                new CalendarTimelineListener(this, 13)
        );
    }


    public final void showDetailPanel(String date) {
        if (cleanBinding == null) return;
        List<OneDayBean> cached = dateEvents.get(date);
        // A cached empty list shows "暂无内容" and keeps the panel closed. A date not yet in the cache
        // still opens and loads.
        if (cached != null && cached.isEmpty()) {
            AppDataUtils.showLongToast(getApplicationContext(), "暂无内容");
            return;
        }
        // Set before reloadFocusedDay, which reads it.
        selectedDate = date;
        TextView tvDate = (TextView) cleanBinding.tvDate;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("d", Locale.getDefault());
        try {
            // Shows only the day number without a leading zero, so "07" prints as "7".
            tvDate.setText(outputFormat.format(inputFormat.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
            tvDate.setText(date);
        }
        reloadFocusedDay();
        FrameLayout detailPanel = (FrameLayout) cleanBinding.detailContainer;
        detailPanel.setVisibility(View.VISIBLE);
        // Sets the starting state first so the animation runs from transparent and 0.9 scale.
        // Meanwhile the canvas grows to 1.05 and fades out.
        detailPanel.setAlpha(0f);
        detailPanel.setScaleX(0.9f);
        detailPanel.setScaleY(0.9f);
        detailPanel.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(280).setInterpolator(new DecelerateInterpolator()).start();
        ((CleanTimelineCanvasLayout) cleanBinding.canvasLayout).animate().scaleX(1.05f).scaleY(1.05f).alpha(0f).setDuration(280).setInterpolator(new DecelerateInterpolator()).start();
    }


    public final void refreshMonthGrid() {
        if (cleanBinding == null || monthAdapter == null || currentMonth == null) return;
        // Highlights the canvas's focus date, which this local variable shadows; the focusDate
        // field is not used here.
        String focusDate = ((CleanTimelineCanvasLayout) cleanBinding.canvasLayout).getFocusDate();
        if (focusDate == null) return;

        LocalDate focus = LocalDate.parse(focusDate);
        LocalDate firstOfMonth = currentMonth.atDay(1);
        // ISO day values run from Monday 1 to Sunday 7, so subtracting value − 1 steps back to the
        // Monday on or before the 1st.
        LocalDate monday = firstOfMonth.minusDays(firstOfMonth.getDayOfWeek().getValue() - 1);
        // Rounds the leading days plus the month's days up to whole weeks. A 31-day month starting
        // on a Saturday: (31 + 5 + 6) / 7 = 6, so 42 cells. A 28-day month starting on a Monday:
        // (28 + 0 + 6) / 7 = 4, so 28 cells.
        int totalCells = (currentMonth.lengthOfMonth() + firstOfMonth.getDayOfWeek().getValue() - 1 + 6) / 7 * 7;

        ArrayList<CleanDayItem> items = new ArrayList<>();
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        for (int i = 0; i < totalCells; i++) {
            LocalDate d = monday.plusDays(i);
            items.add(new CleanDayItem(d.format(fmt), d.getDayOfMonth(), YearMonth.from(d).equals(currentMonth), d.equals(focus)));
        }

        ((TextView) cleanBinding.tvMonth).setText(formatMonthTitle(firstOfMonth.format(fmt)));

        // The list is set before the dots are added. The dots then go onto the same item objects,
        // which is why notifyDataSetChanged follows at the end.
        monthAdapter.setList(items);

        //判断数据并设置背景颜色
        final Context applicationContext = getApplicationContext();
        // Queries one week row at a time, so each day index from a query is added to that row's
        // first cell index.
        int numRows = items.size() / 7;
        for (int row = 0; row < numRows; row++) {
            int rowStart = row * 7;
            String firstDate = items.get(rowStart).date;
            String lastDate = items.get(rowStart + 6).date;


            HashSet<Integer> taskTaskWeekdays = LocalDataUtils.queryTodoWeekdays(applicationContext, firstDate, lastDate);
            for (int taskTaskDay : taskTaskWeekdays) {
                int targetIndex = rowStart + taskTaskDay;
                if (items.size() > targetIndex) {
                    items.get(targetIndex).dotColors.add("#5673ff");
                }
            }
            HashSet<Integer> todoDays = (HashSet<Integer>) kotlin.reflect.w_2.getTodoDatesInRange(
                    applicationContext, firstDate, lastDate
            );
            for (int todoDay : todoDays) {
                int targetIndex = rowStart + todoDay;
                if (items.size() > targetIndex) {
                    items.get(targetIndex).dotColors.add("#ED8789");
                }
            }

            HashSet<Integer> billDays = LocalDataUtils.queryBillWeekdays(applicationContext, firstDate, lastDate);
            for (int billDay : billDays) {
                int targetIndex = rowStart + billDay;
                if (items.size() > targetIndex) {
                    items.get(targetIndex).dotColors.add("#C6A7FB");
                }
            }

            com.bumptech.glide.d_2.createEmotionProvider(applicationContext).uploadEmotionImage(
                    new TimelineCallback(this, rowStart, items, 0),
                    firstDate, lastDate
            );


        }

        if (monthAdapter != null) {
            monthAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Used only in normal mode; it dereferences timelineBinding and gridAdapter, which only exist
     * there.
     */
    public final void refreshCalendarViews() {
        // 结合 isMonthView 通知 Adapter 改变 UI
        gridAdapter.editMode = isMonthView;

        // 动态调整日历的下间距，周视图下边距较大
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((RecyclerView) timelineBinding.h).getLayoutParams();
        // The bottom margin is 10 dp in month view and 20 dp in week view.
        params.bottomMargin = app.net.AppUtils.dpToPx(getApplicationContext(), isMonthView ? 10.0f : 20.0f);
        ((RecyclerView) timelineBinding.h).setLayoutParams(params);

        if (isMonthView) {
            ArrayList<CalendarDayBean2> dayDataList = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String[] weekDays = {"一", "二", "三", "四", "五", "六", "日"};

            try {
                Calendar cal = Calendar.getInstance();
                Date date = sdf.parse(focusDate);
                cal.setTime(date);

                int currentMonthIndex = cal.get(Calendar.MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1);

                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                // (dayOfWeek + 5) % 7 gives the days back to Monday: a 1st on a Sunday gives 6, so
                // the grid starts six days earlier.
                int offset = (dayOfWeek + 5) % 7;
                cal.add(Calendar.DAY_OF_MONTH, -offset);

                int weekIndex = 0;
                // Adds whole weeks until the next Monday falls outside the month. For a 30-day
                // month starting on a Sunday: the first row ends on the 1st, rows follow starting
                // on the 2nd, 9th, 16th and 23rd, and the sixth row starts on the 30th and reaches
                // the next month's 6th. That gives 42 cells.
                do {
                    String weekMonday = sdf.format(cal.getTime());
                    String weekSunday = weekMonday;
                    for (int i = 0; i < 7; i++) {
                        String dateStr = sdf.format(cal.getTime());
                        // Weekday labels are shown only on the first row; later rows pass an empty
                        // label.
                        CalendarDayBean2 item = new CalendarDayBean2(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), dateStr, weekIndex == 0 ? weekDays[i] : "", dateStr.equals(focusDate));
                        // 设置是否为本月日期
                        item.inCurrentMonth = (cal.get(Calendar.MONTH) == currentMonthIndex);
                        dayDataList.add(item);
                        if (i == 6) weekSunday = dateStr;
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                    }

                    // weekIndex * 7 is the index of this row's Monday in the combined list, so
                    // each row's marks land in that row.
                    markRangeColors(dayDataList, weekIndex * 7, weekMonday, weekSunday);
                    weekIndex++;
                } while (cal.get(Calendar.MONTH) == currentMonthIndex);

                gridAdapter.setList(dayDataList);

                // 同步底部的日分页
                setupWeekPager();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((TextView) timelineBinding.i).setText(formatMonthTitle(focusDate));
        } else {
            // 处理周视图
            ArrayList<CalendarDayBean2> dayDataList = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String[] weekDays = {"一", "二", "三", "四", "五", "六", "日"};

            try {
                Date date = sdf.parse(focusDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                int offset = (dayOfWeek + 5) % 7;
                cal.add(Calendar.DAY_OF_MONTH, -offset);

                String weekMonday = sdf.format(cal.getTime());
                String weekSunday = weekMonday;

                for (int i = 0; i < 7; i++) {
                    String dateStr = sdf.format(cal.getTime());
                    CalendarDayBean2 item = new CalendarDayBean2(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), dateStr, weekDays[i], dateStr.equals(focusDate));
                    dayDataList.add(item);
                    if (i == 6) weekSunday = dateStr;
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                // The week view has one row, so marks start at offset 0.
                markRangeColors(dayDataList, 0, weekMonday, weekSunday);
                gridAdapter.setList(dayDataList);

                // 同步底部的日分页
                setupWeekPager();

            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((TextView) timelineBinding.i).setText(formatMonthTitle(focusDate));
        }
    }

    /*
     * 切换列表和宫格模式
     * */
    public final void setGridMode(boolean gridMode) {
        // Same mode again does nothing: no background change and no reload of the pages.
        if (this.isGridMode == gridMode) return;

        this.isGridMode = gridMode;

        // 改变按钮背景色使其可视化选中状态
        ((ImageView) timelineBinding.f).setBackgroundResource(gridMode ? 0 : R.drawable.bg_bg1_color_corner_3);
        ((ImageView) timelineBinding.e).setBackgroundResource(!this.isGridMode ? 0 : R.drawable.bg_bg1_color_corner_3);

        // 同步通知所有底部的 Fragment 更新布局模式
        for (Fragment page : pageFragments) {
            CalendarTimelineDayFragment fragment = (CalendarTimelineDayFragment) page;
            fragment.isGridLayout = gridMode;
            // Pages whose view has not been created yet only receive the flag; pages that already
            // have a view reload at once.
            if (fragment.recyclerView != null) {
                fragment.loadEvents();
            }
        }
    }

    /*
     * 显示设置弹窗
     * */
    public final void showSettingPopup() {
        // The popup closes on back or on an outside touch, and is destroyed when it closes.
        BasePopupView settingPopup = new TimelineSettingInsideBottomPop(this, new com.google.android.material.internal.b_2(this, 25));
        XPopup.Builder builder = new XPopup.Builder();
        Boolean boolTrue = Boolean.TRUE;
        PopupInfo options = builder.popupInfo;
        options.isDismissOnBackPressed = boolTrue;
        options.isDestroyOnDismiss = true;
        options.isDismissOnTouchOutside = boolTrue;
        settingPopup.popupInfo = options;
        settingPopup.show();
    }

    /*
     * 向后或向前切换一周或一月
     * */
    public final void shiftDate(boolean forward) {
        // 根据当前状态，偏移 focusDate
        if (isMonthView) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(focusDate));
                // Keeps the day of the month so the new month opens on the same day where
                // possible.
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, 1); // 先定位到当月1号
                cal.add(Calendar.MONTH, forward ? 1 : -1); // 向后或向前切换月份

                // 防止跨月越界（例如1月31号切换到2月，但2月只有28天的情况），需要与新月份最大天数对比取最小值
                int maxDaysInNewMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, maxDaysInNewMonth));

                focusDate = sdf.format(cal.getTime());
                refreshCalendarViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTime(sdf.parse(focusDate));

                // 计算当前日期在面板最左端(周一)的索引偏移
                int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                int daysToMonday = (dayOfWeek + 5) % 7;

                // 回到当周的周一
                cal.add(Calendar.DAY_OF_MONTH, -daysToMonday);

                // 根据方向偏移一周
                cal.add(Calendar.DAY_OF_MONTH, forward ? 7 : -7);

                // 落到那一周对应偏移的日期 (forward时指向周一(加0)，backward时指向周日(加6))
                cal.add(Calendar.DAY_OF_MONTH, forward ? 0 : 6);

                // From a Wednesday, backward steps 2 days to Monday, back 7, then forward 6. That
                // lands on the Sunday just before this week's Monday: the last day of the previous
                // week. Forward lands on next week's Monday.
                focusDate = sdf.format(cal.getTime());
                refreshCalendarViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
