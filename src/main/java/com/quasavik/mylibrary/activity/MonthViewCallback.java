package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.sync.dispatch.ActionHandler;
import app.cloud.MovieResultCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * MonthViewActivity 的数据回调：mode 0 用待办数据、其余用影视记录填充月视图各日的标签。
 */
public final class MonthViewCallback implements ActionHandler, MovieResultCallback {

    public final int mode;
    public final MonthViewActivity activity;
    /**
     * Month key that dates are matched against; day keys are built as monthPrefix + "-" + the
     * two-digit day.
     */
    public final String monthPrefix;
    public final int dayCount;
    /**
     * One slot per day of the month, replaced by index, so it must hold at least dayCount entries
     * or set throws.
     */
    public final List dayLists;
    public final int position;

    public MonthViewCallback(MonthViewActivity activity, String monthPrefix, int dayCount, ArrayList dayLists, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.monthPrefix = monthPrefix;
        this.dayCount = dayCount;
        this.dayLists = dayLists;
        this.position = position;
    }

    @Override
    public void onError3(String message) {
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(activity, message);
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                break;
        }
    }

    public void populateDayLists(List list) {
        switch (mode) {
            case 0: {
                List<TodoDayBean> todoDays = list;
                int showMode = AppPreferences.getTodoDayMonthShowNotFinish(activity);
                if (showMode == 1) {
                    todoDays = todoDays.stream()
                            .filter(todo -> todo.getStatus() == 0)
                            .collect(Collectors.toList());
                } else if (showMode == 2) {
                    todoDays = todoDays.stream()
                            .filter(todo -> todo.getStatus() == 1)
                            .collect(Collectors.toList());
                }

                ArrayList<List<TodoDayBean>> dayList;
                try {
                    dayList = com.bumptech.glide.d_2.groupTodosByDay(monthPrefix, todoDays, com.bumptech.glide.c_2.B());
                } catch (ParseException e) {
                    AppDataUtils.showLongToast(activity, "数据错误");
                    break;
                }

                // The loop is bounded by both sizes, so a grouping with fewer days than dayCount
                // leaves the later slots as they were.
                for (int i = 0; i < dayList.size() && i < dayCount; i++) {
                    ArrayList<CountedLabel> simplifiedList = new ArrayList<>();
                    for (TodoDayBean todo : dayList.get(i)) {
                        simplifiedList.add(new CountedLabel(todo.getName(), todo.getColor()));
                    }
                    dayLists.set(i, simplifiedList);
                }

                MonthViewActivity.populateMonthGrid(activity, dayLists, position, dayCount);
                break;
            }
            default: {
                // 按日期将影视记录分组：仅保留本月，键为 lastTime 的前 10 个字符；lastTime 为空的跳过。
                HashMap<String, List<MovieBean>> dayMap = new HashMap<>();
                for (MovieBean bean : (List<MovieBean>) list) {
                    String lastTime = bean.getLastTime();
                    String key;
                    if (TextUtils.isEmpty(lastTime)) {
                        key = "";
                    } else {
                        // The key is the first 10 characters of the trimmed time, so "yyyy-MM-dd
                        // HH:mm" becomes "yyyy-MM-dd"; shorter values stay whole and are kept only
                        // if they start with monthPrefix.
                        key = lastTime.trim();
                        if (key.length() >= 10) {
                            key = key.substring(0, 10);
                        }
                    }
                    if (!key.isEmpty() && key.startsWith(monthPrefix)) {
                        dayMap.computeIfAbsent(key, k -> new ArrayList<>()).add(bean);
                    }
                }
                // 每种类型一个固定颜色；按类型首次出现的顺序轮询调色板取色。
                ArrayList<Integer> palette = com.bumptech.glide.c_2.B();
                HashMap<String, Integer> typeColorMap = new HashMap<>();
                int colorIdx = 0;
                for (int day = 1; day <= dayCount; day++) {
                    // Day 5 gives the key monthPrefix + "-05", and day 12 gives monthPrefix +
                    // "-12".
                    String dateKey = monthPrefix + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                    // Days with no records get an empty list, which clears any labels left in that
                    // slot.
                    List<MovieBean> dayBeans = dayMap.getOrDefault(dateKey, new ArrayList<>());
                    ArrayList<CountedLabel> labels = new ArrayList<>();
                    for (MovieBean bean : dayBeans) {
                        String type = bean.getMediaType();
                        Integer color = typeColorMap.get(type);
                        if (color == null) {
                            // typeColorMap lives outside the day loop, so a type keeps one colour
                            // for the whole month; with a palette of 3 colours, the 4th new type
                            // wraps to the first (3 % 3 = 0).
                            color = palette.get(colorIdx % palette.size());
                            colorIdx++;
                            typeColorMap.put(type, color);
                        }
                        labels.add(new CountedLabel(bean.getTitle(), color));
                    }
                    dayLists.set(day - 1, labels);
                }
                MonthViewActivity.populateMonthGrid(activity, dayLists, position, dayCount);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Both modes pass the list on unchanged, and populateDayLists picks the element type by
        // mode.
        switch (mode) {
            case 0:
                this.populateDayLists((List) value);
                break;
            default:
                this.populateDayLists((List) value);
                break;
        }
    }
}
