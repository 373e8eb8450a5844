/*
 * Binds one of two row kinds, fixed by which constructor runs: goods rows showing a quantity, the
 * time to expiry and an optional shelf-life bar, or habit rows showing a month's completion count,
 * a percentage and a Monday-first calendar grid. The no-argument constructor sets viewType 0 and a
 * reference day at local midnight. The Calendar constructor sets viewType 1 and uses the caller's
 * Calendar as the month to draw. convert branches on viewType and casts each item to
 * GoodsCountBean or HabitBean, so the data list must hold only the matching type.
 */
package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.widget.CalendarView;
import com.quasavik.mylibrary.widget.FoodBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public final class GoodsHabitAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * 0 selects the goods branch in convert; any other value, here 1, selects the habit branch.
     */
    public final int viewType;
    /**
     * Reference day for both modes. In habit mode the caller's Calendar object itself is held, and
     * convert clones it before changing fields, so binding leaves it unchanged.
     */
    public Calendar today;

    public GoodsHabitAdapter() {
        super(R.layout.item_goods_expiration, null);
        viewType = 0;
        today = Calendar.getInstance();
        // Clearing the time of day makes differences against expiry dates, which are also set to
        // midnight, come out as whole days.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    public GoodsHabitAdapter(Calendar today) {
        super(R.layout.item_habit_month, null);
        viewType = 1;
        this.today = today;
    }

    // 直接统计月份前缀匹配的天数
    public static int countCompletedDays(Calendar calendar, TreeSet<String> dates) {
        // Calendar.MONTH is zero-based, so 1 is added: January gives month 1 and a prefix of the
        // four-digit year followed by 01.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthPrefix = String.format("%04d%02d", year, month);

        int count = 0;
        // Each entry is expected as yyyyMMdd text, and each one starting with the prefix counts
        // once. An empty set gives 0.
        for (String date : dates) {
            if (date.startsWith(monthPrefix)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object object) {
        switch (viewType) {
            case 0:
                GoodsCountBean bean = (GoodsCountBean) object;
                // A count with no fractional part is shown as an integer, so 3.0 reads 3 while 2.5
                // reads 2.5.
                holder.setText(R.id.tv_name, bean.getGoodsName())
                        .setText(R.id.tv_count, (bean.getCount() % 1 == 0) ? String.valueOf((int) bean.getCount()) : String.valueOf(bean.getCount()));

                // Only eight-character values are parsed; anything else is shown as stored, with
                // the bar hidden. SimpleDateFormat is lenient by default, so out-of-range digits
                // roll into a later date instead of throwing.
                if (bean.getExpirationTime().length() == 8) {  // 假设是yyyyMMdd格式，长度为8
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date expirationDate = sdf.parse(bean.getExpirationTime());
                        Calendar expCalendar = Calendar.getInstance();
                        expCalendar.setTime(expirationDate);
                        // 重置时间部分到0点
                        expCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        expCalendar.set(Calendar.MINUTE, 0);
                        expCalendar.set(Calendar.SECOND, 0);
                        expCalendar.set(Calendar.MILLISECOND, 0);

                        // 计算剩余天数
                        long diff = expCalendar.getTimeInMillis() - today.getTimeInMillis();
                        // Rounded to the nearest day so a daylight-saving shift does not lose one,
                        // e.g. 259,200,000 ms / 86,400,000 = 3 days left.
                        long days = Math.round(diff / (1000.0 * 60 * 60 * 24));  // 转换为天数

                        // Zero means the expiry falls on the reference day, and the bar is hidden
                        // in that case.
                        if (days == 0) {  // 今天过期
                            holder.setText(R.id.tv_date, "今天")
                                    .setTextColorRes(R.id.tv_date, R.color.color_yellow)
                                    .setGone(R.id.food_bar, true);
                        } else if (days > 0) {  // 未过期
                            // 计算物品保质期进度
                            if (!TextUtils.isEmpty(bean.getCreateTime()) && bean.getCreateTime().length() == 8) {
                                try {
                                    Date createDate = sdf.parse(bean.getCreateTime());
                                    Calendar todayCal = Calendar.getInstance();

                                    // 计算保质期进度
                                    long totalShelfLife = expirationDate.getTime() - createDate.getTime(); // 总保质期时间
                                    long usedTime = todayCal.getTime().getTime() - createDate.getTime(); // 已使用时间

                                    // A shelf life of zero or less, such as a creation date after
                                    // the expiry, yields 0 instead of being divided by.
                                    double shelfLifeProgress = totalShelfLife > 0 ? (double) usedTime / totalShelfLife : 0;

                                    // 设置进度条
                                    FoodBarView foodBar = holder.getView(R.id.food_bar);
                                    foodBar.setBackgroundColor(getContext().getColor(R.color.color_blue_70));
                                    foodBar.setProgressColor(getContext().getColor(R.color.color_blue));
                                    // A creation date in the future gives negative progress, which
                                    // is shown as 0.
                                    foodBar.setProgress((float) Math.max(0, Math.min(1, shelfLifeProgress)));  // 确保进度在0-1之间
                                    holder.setGone(R.id.food_bar, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A bad creation date hides only the bar; the remaining-days
                                    // text below still runs.
                                    holder.setGone(R.id.food_bar, true);
                                }
                            } else {
                                // 没有创建时间，隐藏进度条
                                holder.setGone(R.id.food_bar, true);
                            }

                            // 日期显示逻辑（无论是否有创建时间都执行）
                            if (days < 30) {  // 30天内过期显示剩余天数
                                holder.setText(R.id.tv_date, "剩余" + days + "天")
                                        .setTextColorRes(R.id.tv_date, R.color.color_yellow);
                            } else {  // 30天以上显示完整日期
                                holder.setText(R.id.tv_date, bean.getExpirationTime().substring(0, 4) + "-" +
                                                bean.getExpirationTime().substring(4, 6) + "-" +
                                                bean.getExpirationTime().substring(6, 8))
                                        .setTextColorRes(R.id.tv_date, R.color.color_title_2);
                            }
                        } else {  // 已过期
                            // Days is negative here, so two days past expiry reads 已过期2天.
                            long overdueDays = -days;  // 过期天数
                            holder.setText(R.id.tv_date, "已过期" + overdueDays + "天")
                                    .setTextColorRes(R.id.tv_date, R.color.color_red)
                                    .setGone(R.id.food_bar, true);  // 过期后隐藏进度条
                        }
                    } catch (Exception e) {
                        // An eight-character value that fails to parse falls back to the raw text,
                        // with the bar hidden.
                        e.printStackTrace();
                        // 日期解析失败时按原格式显示
                        holder.setText(R.id.tv_date, bean.getExpirationTime())
                                .setTextColorRes(R.id.tv_date, R.color.color_title_2)
                                .setGone(R.id.food_bar, true);
                    }
                } else {
                    // 非日期格式按原格式显示
                    holder.setText(R.id.tv_date, bean.getExpirationTime())
                            .setTextColorRes(R.id.tv_date, R.color.color_title_2)
                            .setGone(R.id.food_bar, true);
                }
                break;
            default:
                HabitBean habitBean = (HabitBean) object;
                // The clone is needed because the grid code below moves the day of month.
                Calendar calendar = (Calendar) today.clone();
                // The month's length is the percentage denominator: 15 completed days in a 30-day
                // month shows 50.00.
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                holder.setText(R.id.tv_title, habitBean.getTitle())
                        .setText(R.id.tv_count, "完成次数：" + countCompletedDays(calendar, habitBean.getDate())
                                + " ( " + String.format("%.2f", countCompletedDays(calendar, habitBean.getDate()) * 1.0 / days * 100) + "% )");

                // 转换日期数据为CalendarView需要的格式
                TreeSet<String> completedDates = habitBean.getDate();
                ArrayList<ScheduleItem2> scheduleData = new ArrayList<>();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // This is taken before the clone is moved to day 1, so it matches the reference
                // day and marks that cell as today.
                String todayStr = sdf.format(calendar.getTime());

                // 设置日历参数
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Day 1 is set so that the year, month and weekday read below describe the first
                // of the month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);

                // 计算第一天的空白格子数
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
                // The blank count is the first day's DAY_OF_WEEK minus MONDAY, wrapped. A
                // Wednesday start gives 4 − 2 = 2 blanks; a Sunday start gives 1 − 2 = −1, which
                // becomes 6.
                int emptyDays = firstDayOfMonth - firstDayOfWeek;
                if (emptyDays < 0) emptyDays += 7;

                // 填充空白格子（添加到scheduleData）
                for (int i = 0; i < emptyDays; i++) {
                    // Blank cells carry empty day and date text and are neither completed nor
                    // today.
                    scheduleData.add(new ScheduleItem2("", "", false, false));
                }

                // 填充日期格子
                int maxDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int day = 1; day <= maxDaysOfMonth; day++) {
                    // Only the date changes. The time copied from the reference day stays, and
                    // formatting as yyyyMMdd ignores it.
                    calendar.set(year, month, day);
                    String dateStr = sdf.format(calendar.getTime());

                    // A day counts as completed only when its exact yyyyMMdd string is in the
                    // habit's set.
                    boolean isCompleted = completedDates.contains(dateStr);
                    boolean isToday = todayStr.equals(dateStr);
                    scheduleData.add(new ScheduleItem2(String.valueOf(day), dateStr, isCompleted, isToday));
                }

                // 设置日历视图数据
                CalendarView calendarView = holder.getView(R.id.calendar_view);
                // Hands the view the habit's color and the cell list, blanks first and then days,
                // with a MultiCallback built from this adapter, type 1, the habit and the holder.
                calendarView.setupCalendar(
                        habitBean.getColor(),
                        scheduleData,
                        new MultiCallback(GoodsHabitAdapter.this, 1, habitBean, holder)
                );
        }
    }
}
