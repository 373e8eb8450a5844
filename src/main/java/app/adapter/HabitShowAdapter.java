/*
 * Binds habit records to list rows whose layout and widgets depend on each item's view type. Every
 * bind finds the month record for the adapter's fixed year and month. It then tints the check
 * control by looking for the adapter's day string in that month's day list. After that it runs one
 * branch per type: a monthly heat map, a seven-cell week strip, a count for the month, week or
 * day, days since the last check-in, or a long-range heat map of per-date counts. The static
 * helpers derive week membership, weekday indices and the latest check-in time from the month
 * records, with weeks starting on Monday.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.widget.HeatMapView5;
import com.quasavik.mylibrary.widget.HeatMapView9;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The day, year and month are final, so every bind done by one adapter instance measures check
 * state and counts against the same date.
 */
public class HabitShowAdapter extends BaseMultiItemQuickAdapter<HabitV2Bean, BaseViewHolder> {
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private static final int TYPE_FIVE = 5;
    private static final int TYPE_SIX = 6;
    private static final int TYPE_SEVEN = 7;
    private static final int TYPE_EIGHT = 8;

    /**
     * These sizes start at -1 and are public. The heat-map branches apply them only after a caller
     * has set size7 or cellWidth8 to a positive value; until then the adapter leaves the view's
     * spacing and cell sizes untouched.
     */
    public int spacing7 = -1;
    public int size7 = -1;
    public int spacing8 = -1;
    public int cellWidth8 = -1;
    public int cellHeight8 = -1;
    /**
     * Compared as a whole string with entries of a month's day list, both for today's check state
     * and for the TYPE_FIVE count, so it must be written in exactly the same form as those
     * entries.
     */
    public final String day;
    /**
     * Month is matched directly against HabitMonthBean.getMonth(). The helpers subtract one before
     * passing that value to Calendar.MONTH, so the records, and this field, are 1-based.
     */
    public final int year;
    public final int month;
    /**
     * findLatestDate rebuilds each entry into this yyyy-MM-dd HH:mm:ss form before parsing it. An
     * entry whose time part has any other shape fails to parse and is skipped.
     */
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    public HabitShowAdapter(String day, int year, int month) {
        super(null);
        this.day = day;
        this.year = year;
        this.month = month;
        addItemType(TYPE_ONE, R.layout.item_habit_show_type_1);
        addItemType(TYPE_TWO, R.layout.item_habit_show_type_2);
        addItemType(TYPE_THREE, R.layout.item_habit_show_type_3);
        // Types three to six reuse the type-3 layout, so it must hold tv_count, tv_hint, tv_unit
        // and rcf_check for each of their branches.
        addItemType(TYPE_FOUR, R.layout.item_habit_show_type_3);
        addItemType(TYPE_FIVE, R.layout.item_habit_show_type_3);
        addItemType(TYPE_SIX, R.layout.item_habit_show_type_3);
        // Types seven and eight share the type-4 layout holding a HeatMapView9; only the day
        // count, column count and cell sizing set in bindHabit differ between them.
        addItemType(TYPE_SEVEN, R.layout.item_habit_show_type_4);
        addItemType(TYPE_EIGHT, R.layout.item_habit_show_type_4);
    }

    @Override
    public void convert(BaseViewHolder holder, HabitV2Bean item) {
        bindHabit(holder, item);
    }

    /**
     * Requires item.getMonths() to be non-null, since it is iterated without a check here and in
     * several branches. The shared check-state block runs for every type. Types three to five then
     * repeat the same rcf_check tint, while type six replaces it with its own rule.
     */
    public void bindHabit(BaseViewHolder holder, HabitV2Bean item) {
        HabitMonthBean currentMonthData = null;
        // Stops at the first record for the adapter's year and month, so later duplicates for that
        // month are ignored. currentMonthData stays null when no record matches.
        for (HabitMonthBean md : item.getMonths()) {
            if (md.getYear() == year && md.getMonth() == month) {
                currentMonthData = md;
                break;
            }
        }
        // ll_multiple is shown only when multiple is non-zero and fl_check only when it is 0, so
        // exactly one of the two controls is visible.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_desc, item.getDescription()).setGone(R.id.tv_desc, TextUtils.isEmpty(item.getDescription())).setGone(R.id.ll_multiple, item.getMultiple() == 0).setGone(R.id.fl_check, item.getMultiple() != 0);

        String today = day;
        //判断是否打钩
        if (currentMonthData != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // item colors must be in a form it accepts. An empty color leaves the background as is.
            boolean hasColor = !TextUtils.isEmpty(item.getColor());
            int color = hasColor ? Color.parseColor(item.getColor()) : 0;
            // Checked today means the day string is in this month's day list. Multi-check habits
            // (multiple 1) only swap between the dark and gray arrow. Other habits get a
            // full-color box with the tick when checked, and a half-transparent box with the tick
            // hidden when not.
            if (currentMonthData.getDay().contains(today)) {
                if (item.getMultiple() == 1) {
                    holder.setImageResource(R.id.iv_down, R.drawable.icon_arrow_down);
                } else {
                    RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                    if (hasColor) view.setBackgroundColor(color);
                    holder.setGone(R.id.iv_check, false);
                }
            } else {
                if (item.getMultiple() == 1) {
                    holder.setImageResource(R.id.iv_down, R.drawable.icon_arrow_down_gray);
                } else {
                    RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                    // Masking with 0xFFFFFF keeps the RGB bits, and OR-ing 0x7F000000 sets alpha
                    // to 127 of 255, about half: 0xFF3366CC becomes 0x7F3366CC.
                    if (hasColor) view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                    holder.setGone(R.id.iv_check, true);
                }
            }
        } else {
            // With no record for this month nothing can be checked. The tick is hidden and, if the
            // habit has a color, the box gets the faded shade.
            holder.setGone(R.id.iv_check, true);
            if (item.getMultiple() == 1) {
                holder.setImageResource(R.id.iv_down, R.drawable.icon_arrow_down_gray);
            } else if (!TextUtils.isEmpty(item.getColor())) {
                int color = Color.parseColor(item.getColor());
                RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);

            }
        }

        // The multi-item base adapter sets the holder's view type from the item's type, so each
        // case below only touches views that exist in the layout registered for that type.
        switch (holder.getItemViewType()) {
            case TYPE_ONE:
                // The monthly heat map gets the color, multi-check mode, template type and
                // template value, with a null value replaced by an empty string. It then receives
                // the current month's day list, or an empty list when there is no record.
                HeatMapView5 heatMap1 = holder.getView(R.id.heat_map);
                heatMap1.setColorData(item.getColor());
                heatMap1.setHeatMapMode(item.getMultiple() == 1);
                HeatMapView5 templateView = holder.getView(R.id.heat_map);
                templateView.tempType = item.getTempType();
                templateView.tempValue = item.getTempValue() != null ? item.getTempValue() : "";
                templateView.invalidate();
                if (currentMonthData != null) {
                    ((HeatMapView5) holder.getView(R.id.heat_map)).setDatesWithData(currentMonthData.getDay());
                } else {
                    ((HeatMapView5) holder.getView(R.id.heat_map)).setDatesWithData(new ArrayList<>());
                }
                break;
            case TYPE_TWO:
                int tempType = item.getTempType();
                String tempValue = item.getTempValue();
                int multiple = item.getMultiple();
                // Gives today's index with Monday as 0. DAY_OF_WEEK runs from 1 (Sunday) to 7
                // (Saturday), so Monday (2) gives (2+5)%7 = 0, Saturday (7) gives 5 and Sunday (1)
                // gives 6.
                Calendar today0 = Calendar.getInstance();
                // 今天在本周中的索引（0=周一）
                int totalWeek = (today0.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                // 收集本周有打卡的星期索引
                List<Integer> allWeekDays = collectWeekdays(item.getMonths());
                // 处理高亮状态
                boolean[] highlightArr = null;
                // highlightArr stays null for template type 0, and the type-0 coloring path below
                // never reads it.
                if (tempType == 1 || tempType == 2) {
                    highlightArr = new boolean[7];

                    if (tempType == 1) {
                        // 星期模式
                        String[] weekNames = {"一", "二", "三", "四", "五", "六", "日"};
                        // Labels may be split by ASCII or full-width commas, the enumeration comma
                        // or whitespace. "一、三 五" yields 一, 三 and 五, which set indices 0, 2 and 4.
                        String[] highlightedDays = tempValue.split("[,，、\\s]+");

                        for (int i = 0; i < 7; i++) {
                            for (String s : highlightedDays) {
                                if (weekNames[i].equals(s.trim())) {
                                    highlightArr[i] = true;
                                    break;
                                }
                            }
                        }
                    } else if (tempType == 2) {
                        // 日期模式
                        Calendar today1 = Calendar.getInstance();
                        // 设置每周的第一天为周一，再定位到本周一
                        today1.setFirstDayOfWeek(Calendar.MONDAY);
                        // With Monday as the first day of the week, setting DAY_OF_WEEK to MONDAY
                        // moves to this week's Monday even when today is Sunday, rather than to
                        // the following Monday.
                        today1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        int[] dom = new int[7];

                        // dom holds the day of month for Monday through Sunday and crosses month
                        // ends. A week starting on the 29th of a 30-day month gives 29, 30, 1, 2,
                        // 3, 4, 5.
                        for (int i = 0; i < 7; i++) {
                            dom[i] = today1.get(Calendar.DAY_OF_MONTH);
                            today1.add(Calendar.DAY_OF_MONTH, 1);
                        }

                        String[] highlightedDays = tempValue.split("[,，、\\s]+");

                        for (int i = 0; i < 7; i++) {
                            for (String s : highlightedDays) {
                                try {
                                    // Non-numeric labels are skipped. In the week above, label "1"
                                    // highlights index 2: matching uses the day of month only,
                                    // whichever month that day falls in.
                                    int day = Integer.parseInt(s.trim());
                                    if (dom[i] == day) {
                                        highlightArr[i] = true;
                                        break;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                }
                // 颜色设置
                int color1 = Color.parseColor(item.getColor());
                int fadeColor = (color1 & 0xFFFFFF) | 0x7F000000; // 50%透明度

                // Maps indices 0 to 6 onto the cells rcf_week_1 to rcf_week_7. The default branch
                // cannot run because i stays within 0 to 6.
                for (int i = 0; i < 7; i++) {
                    int weekId;
                    switch (i) {
                        case 0:
                            weekId = R.id.rcf_week_1;
                            break;
                        case 1:
                            weekId = R.id.rcf_week_2;
                            break;
                        case 2:
                            weekId = R.id.rcf_week_3;
                            break;
                        case 3:
                            weekId = R.id.rcf_week_4;
                            break;
                        case 4:
                            weekId = R.id.rcf_week_5;
                            break;
                        case 5:
                            weekId = R.id.rcf_week_6;
                            break;
                        case 6:
                            weekId = R.id.rcf_week_7;
                            break;
                        default:
                            continue;
                    }

                    RoundedCornerFrameLayout layout = holder.getView(weekId);
                    // 所有模式都应用周历展示规则
                    boolean isCurrentWeek = allWeekDays.contains(i);
                    // Multi-check habits show a checked day this week in full color and every
                    // other day in the neutral background. For other habits a checked day is full
                    // color. An unchecked day is faded either when the template type is 0 and the
                    // day is today or earlier, or when a template exists and the day is a template
                    // day. All remaining days are neutral.
                    if (multiple == 1) {
                        // 多次打卡习惯：本周有打卡的日子亮起指定颜色
                        layout.setBackgroundColor(isCurrentWeek ? color1 : getContext().getColor(R.color.color_bg_2));
                    } else {
                        if (tempType == 0) {
                            // 普通模式：有数据才亮起本周部分，未来不亮
                            if (isCurrentWeek) {
                                layout.setBackgroundColor(color1);
                            } else {
                                // With totalWeek 2 (Wednesday), unchecked Monday to Wednesday are
                                // faded and Thursday to Sunday stay neutral.
                                boolean isPast = i <= totalWeek;
                                layout.setBackgroundColor(isPast ? fadeColor : getContext().getColor(R.color.color_bg_2));
                            }
                        } else {
                            // 模版打卡模式：模版日亮起 + 有数据亮起，其余不亮
                            if (isCurrentWeek) {
                                layout.setBackgroundColor(color1);
                            } else {
                                boolean isTemplateDay = highlightArr != null && highlightArr[i];
                                layout.setBackgroundColor(isTemplateDay ? fadeColor : getContext().getColor(R.color.color_bg_2));
                            }
                        }
                    }
                }
                break;
            case TYPE_THREE:
                // The month count is the number of getDates() entries, not of the day list used
                // for the check state; it is 0 when there is no month record.
                holder.setText(R.id.tv_count, "" + (currentMonthData == null ? 0 : currentMonthData.getDates().size())).setText(R.id.tv_hint, "本月 ").setText(R.id.tv_unit, " 次");
                if (currentMonthData != null) {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        // Uses the same tint rule as the shared check box: full color when the day
                        // string is in the month's day list, faded otherwise or when no month
                        // record exists.
                        if (currentMonthData.getDay().contains(today)) {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor(color);
                        } else {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                        view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                    }
                }
                break;
            case TYPE_FOUR:
                StringBuilder count = new StringBuilder();
                List<HabitMonthBean> datesWithData = item.getMonths();
                int totalCount = 0;
                // today1 serves only as the reference point for isSameWeek and stays at the
                // current time.
                Calendar today1 = Calendar.getInstance();
                // 设置每周的第一天为周一
                today1.setFirstDayOfWeek(Calendar.MONDAY);

                // Counts every day entry, across all month records, that falls in the current
                // Monday-to-Sunday week. Days from the neighbouring month's record count too, and
                // repeated entries count once each.
                for (HabitMonthBean data : datesWithData) {
                    Calendar cal = Calendar.getInstance();
                    // 设置每周的第一天为周一
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    // One Calendar per month record is reused for each of its days. Calendar is
                    // lenient by default, so a day past the month's length rolls into the next
                    // month instead of failing.
                    cal.set(Calendar.YEAR, data.getYear());
                    // getMonth() is 1-based while Calendar.MONTH is 0-based, hence the minus one.
                    cal.set(Calendar.MONTH, data.getMonth() - 1);

                    for (String date : data.getDay()) {
                        try {
                            int day = Integer.parseInt(date);
                            cal.set(Calendar.DAY_OF_MONTH, day);
                            // 检查是否为同一周（考虑周一作为第一天）
                            if (isSameWeek(today1, cal)) {
                                totalCount++;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                count.append(totalCount).append("");
                holder.setText(R.id.tv_count, "" + count.toString()).setText(R.id.tv_hint, "本周 ").setText(R.id.tv_unit, " 次");
                if (currentMonthData != null) {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        if (currentMonthData.getDay().contains(today)) {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor(color);
                        } else {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                        view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                    }
                }
                break;
            case TYPE_FIVE:
                // Counts how many entries of this month's day list equal the day string exactly;
                // the count stays 0 when there is no month record.
                int count1 = 0;
                if (currentMonthData != null) {
                    // 遍历所有日期，统计数量
                    for (String date : currentMonthData.getDay()) {
                        // 检查日期是否匹配今天
                        if (date.equals(today)) {
                            count1++;
                        }
                    }
                }
                holder.setText(R.id.tv_count, "" + count1).setText(R.id.tv_hint, "今日 ").setText(R.id.tv_unit, " 次");
                if (currentMonthData != null) {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        if (currentMonthData.getDay().contains(today)) {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor(color);
                        } else {
                            RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                            view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getColor())) {
                        int color = Color.parseColor(item.getColor());
                        RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                        view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                    }
                }
                break;
            case TYPE_SIX:
                // tv_count and tv_unit take the c and d fields of the value built by
                // getDaysSinceLast. Its b field picks the full or faded tint for rcf_check.
                androidx.media3.exoplayer.b_2 multiCallback = getDaysSinceLast(item.getMonths());
                holder.setText(R.id.tv_hint, "距上次 ").setText(R.id.tv_count, (String) multiCallback.c).setText(R.id.tv_unit, (String) multiCallback.d);
                if (!TextUtils.isEmpty(item.getColor())) {
                    int color = Color.parseColor(item.getColor());
                    if (multiCallback.b) {
                        RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                        view.setBackgroundColor(color);
                    } else {
                        RoundedCornerFrameLayout view = holder.getView(R.id.rcf_check);
                        view.setBackgroundColor((color & 0xFFFFFF) | 0x7F000000);
                    }
                }
                break;
            case TYPE_SEVEN:
            case TYPE_EIGHT:
                HeatMapView9 heatMapView = holder.getView(R.id.heat_map);
                heatMapView.setColorData(item.getColor());
                heatMapView.setHeatMapMode(item.getMultiple() == 1);
                // highlightMode and label take the template type and value; label becomes "" when
                // the template value is null.
                heatMapView.highlightMode = item.getTempType();
                heatMapView.label = item.getTempValue() != null ? item.getTempValue() : "";
                // 解析模版，填入 view 的 selectedWeekdays、selectedDaysOfMonth

                // 清空上一次选中的星期和日期
                heatMapView.selectedWeekdays.clear();
                // Both sets are cleared first because the view is reused between habits and would
                // otherwise keep the previous habit's selections.
                heatMapView.selectedDaysOfMonth.clear();

                // 只要有 label 就解析星期或日期
                if (heatMapView.label != null && !heatMapView.label.trim().isEmpty()) {
                    String[] labels = heatMapView.label.split("[,，、\\s]+");
                    // Mode 1 adds weekday indices 0 (一) to 6 (日). Mode 2 adds every numeric label
                    // as a day of month, so "1, 15" selects days 1 and 15. Any other mode leaves
                    // both sets empty.
                    if (heatMapView.highlightMode == 1) {
                        String[] weekNames = {"一", "二", "三", "四", "五", "六", "日"};
                        for (int i = 0; i < 7; i++) {
                            for (String label : labels) {
                                if (weekNames[i].equals(label.trim())) {
                                    heatMapView.selectedWeekdays.add(i);
                                    break;
                                }
                            }
                        }
                    } else if (heatMapView.highlightMode == 2) {
                        for (String label : labels) {
                            try {
                                int day = Integer.parseInt(label.trim());
                                heatMapView.selectedDaysOfMonth.add(day);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }

                heatMapView.invalidate(); // 重绘
                // Type seven shows 96 days in 16 columns and type eight 180 days in 30 columns,
                // both 6 rows. Math.max keeps the counts and sizes at 1 or more.
                if (holder.getItemViewType() == TYPE_SEVEN) {
                    int days = 96;
                    int columns = 16;
                    heatMapView.dayCount = Math.max(1, days);
                    heatMapView.columns = Math.max(1, columns);
                    heatMapView.requestLayout();
                    heatMapView.invalidate();
                    // Cells are square here, using size7 for both sides, and spacing7 is applied
                    // only together with a positive size7.
                    if (size7 > 0) {
                        heatMapView.setSpacing(spacing7);
                        int w = size7, h = size7;
                        heatMapView.cellWidth = Math.max(1, w);
                        heatMapView.cellHeight = Math.max(1, h);
                        heatMapView.requestLayout();
                        heatMapView.invalidate();
                    }
                } else {
                    int days = 180;
                    int columns = 30;
                    heatMapView.dayCount = Math.max(1, days);
                    heatMapView.columns = Math.max(1, columns);
                    heatMapView.requestLayout();
                    heatMapView.invalidate();
                    // Only cellWidth8 is checked. spacing8 and cellHeight8 are applied along with
                    // it, and the height is clamped to at least 1.
                    if (cellWidth8 > 0) {
                        heatMapView.setSpacing(spacing8);
                        int w = cellWidth8, h = cellHeight8;
                        heatMapView.cellWidth = Math.max(1, w);
                        heatMapView.cellHeight = Math.max(1, h);
                        heatMapView.requestLayout();
                        heatMapView.invalidate();
                    }
                }

                // 遍历该习惯所有月份数据
                List<HabitMonthBean> monthBeans = item.getMonths();
                // 统计每日打卡次数
                Map<LocalDate, Integer> dateCountMap = new HashMap<>();

                // Builds per-date counts from the getDates() entries of every month record. The
                // first two characters of an entry are its day of month, so entries "05 08:00:00"
                // and "05 20:00:00" in one month give that date a count of 2.
                for (HabitMonthBean monthBean : monthBeans) {
                    // 获取打卡记录列表（前两位为日期）
                    List<String> dayStrings = monthBean.getDates();
                    int year = monthBean.getYear();
                    int month = monthBean.getMonth();

                    for (String dayStr : dayStrings) {
                        // Entries shorter than two characters are skipped. Parse failures and
                        // impossible dates, such as day 31 in a 30-day month where LocalDate.of
                        // throws, are caught and the entry is ignored.
                        if (dayStr == null || dayStr.length() < 2) continue; // 确保有足够的字符

                        try {
                            // 提取日期部分（前两位是日期）
                            String dayOfMonthStr = dayStr.substring(0, 2);
                            int dayOfMonth = Integer.parseInt(dayOfMonthStr);

                            // 创建LocalDate对象
                            LocalDate date = LocalDate.of(year, month, dayOfMonth);

                            // 统计每日打卡次数
                            dateCountMap.merge(date, 1, Integer::sum);
                        } catch (Exception e) {
                            // 忽略格式错误的记录
                        }
                    }
                }

                // 设置到热力图
                heatMapView.setDateCounts(dateCountMap);
                break;
        }
    }

    /**
     * Compares the week-based year and week number, not the calendar year, so a day late in one
     * year and a day early in the next can fall in the same week. It sets Monday as first day on
     * both arguments, changing the Calendars passed in.
     */
    public static boolean isSameWeek(Calendar date1, Calendar date2) {
        // 设置每周的第一天为周一
        date1.setFirstDayOfWeek(Calendar.MONDAY);
        date2.setFirstDayOfWeek(Calendar.MONDAY);

        // 比较周所属的年和周
        return date1.getWeekYear() == date2.getWeekYear() && date1.get(Calendar.WEEK_OF_YEAR) == date2.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Returns the distinct weekday indices (0 = Monday to 6 = Sunday) of day-list entries, across
     * all month records, that fall in the current week. The order follows the records, not the
     * weekday. Non-numeric entries are skipped, and an empty month list gives an empty result.
     */
    public static ArrayList<Integer> collectWeekdays(List<HabitMonthBean> months) {
        ArrayList<Integer> weekdays = new ArrayList<>();

        // 获取当前日期
        Calendar today = Calendar.getInstance();
        // 设置每周的第一天为周一
        today.setFirstDayOfWeek(Calendar.MONDAY);

        // 遍历所有月份数据
        for (HabitMonthBean monthData : months) {
            Calendar calendar = Calendar.getInstance();
            // 设置每周的第一天为周一
            calendar.setFirstDayOfWeek(Calendar.MONDAY);

            calendar.set(Calendar.YEAR, monthData.getYear());
            calendar.set(Calendar.MONTH, monthData.getMonth() - 1);
            // 遍历当月所有日期
            for (String day : monthData.getDay()) {
                try {
                    int dayOfMonth = Integer.parseInt(day);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // 检查是否是当前周的日期
                    if (isSameWeek(today, calendar)) {
                        // Calendar.SUNDAY=1, Calendar.MONDAY=2, ..., Calendar.SATURDAY=7
                        // 我们需要转换为：0=周一, 1=周二, 2=周三, ..., 6=周日
                        int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7; // 转换为 0-6

                        // 检查是否已经添加过这个星期
                        if (!weekdays.contains(weekday)) {
                            // The contains check keeps each weekday once, so the list holds at
                            // most 7 values.
                            weekdays.add(weekday);
                        }
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return weekdays;
    }

    /**
     * Returns a b_2 built from ("无", "", false) when no check-in time parses. Otherwise it is
     * built from the whole days between the last check-in date and today, " 天" and true. Only
     * dates count, so a check-in late yesterday gives 1, and a last date after today is clamped to
     * 0.
     */
    public static androidx.media3.exoplayer.b_2 getDaysSinceLast(List<HabitMonthBean> months) {
        LocalDateTime latestData = findLatestDate(months);

        // 如果没有找到打卡记录，返回默认值
        if (latestData == null) {
            return new androidx.media3.exoplayer.b_2("无", "", false);
        }

        // 获取今天的日期
        LocalDate today = LocalDate.now();
        // 获取最后打卡日期（只保留日期部分）
        LocalDate lastDate = latestData.toLocalDate();

        // 计算相隔天数
        long daysBetween = ChronoUnit.DAYS.between(lastDate, today);

        // 确保天数不为负数
        daysBetween = Math.max(daysBetween, 0);

        return new androidx.media3.exoplayer.b_2(String.valueOf(daysBetween), " 天", true);
    }

    /**
     * Finds the latest time among all getDates() entries of all month records. An entry must be at
     * least 11 characters long. Its first two characters are the day and from index 3 on comes the
     * time, which is joined with the record's year and month and parsed. For "05 08:30:00" the day
     * is 5 and the time 08:30:00. Short, empty or unparsable entries are skipped, and null means
     * none parsed.
     */
    public static LocalDateTime findLatestDate(List<HabitMonthBean> months) {
        LocalDateTime latestDateTime = null;

        // 遍历所有月份数据
        for (HabitMonthBean monthData : months) {
            // 获取当月所有日期时间列表
            List<String> dateTimes = monthData.getDates();
            int year = monthData.getYear();
            int month = monthData.getMonth();

            // 遍历当月所有日期时间
            for (String dateTimeStr : dateTimes) {
                try {
                    LocalDateTime dateTime;
                    if (!TextUtils.isEmpty(dateTimeStr) && dateTimeStr.length() >= 11) {
                        // 提取日期部分
                        String dayStr = dateTimeStr.substring(0, 2);
                        int dayOfMonth = Integer.parseInt(dayStr);

                        // 提取时间部分
                        String timeStr = dateTimeStr.substring(3);

                        // 创建完整的日期时间字符串
                        String fullDateTimeStr = String.format("%04d-%02d-%02d %s", year, month, dayOfMonth, timeStr);

                        // 解析日期时间
                        dateTime = LocalDateTime.parse(fullDateTimeStr, DATE_TIME_FORMATTER);
                    } else {
                        dateTime = null;
                    }

                    // 更新最晚时间点
                    if (dateTime != null && (latestDateTime == null || dateTime.isAfter(latestDateTime))) {
                        latestDateTime = dateTime;
                    }
                } catch (Exception ignored) {
                    // 忽略解析错误
                }
            }
        }

        return latestDateTime;
    }
}
