/*
 * Receives the result of a weekly schedule query for a ContactScheduleFragment and shows it as
 * name and date-time pairs. On error, it clears the list and shows the message as a toast. On
 * success, it turns each week position into a "yyyy-MM-dd HH:mm" time, sorts the pairs and shows
 * them. Both paths leave the list alone once the fragment's binding is null, so a result that
 * arrives after the view is destroyed does not touch it.
 */
package app.contact;

import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.NamedValue;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.data2.WeekResultCallback;

public final class ScheduleLoadListener implements WeekResultCallback {
    private final ContactScheduleFragment fragment;

    public ScheduleLoadListener(ContactScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError3(String errorMsg) {
        ContactScheduleFragment fragment = this.fragment;
        if (fragment.binding != null) {
            fragment.adapter.setList(new ArrayList());
        }

        // The toast still shows when the view is gone, as long as the fragment has a context.
        if (fragment.getContext() != null) {
            AppDataUtils.showLongToast(fragment.getContext(), errorMsg);
        }
    }

    @Override
    public void onSuccess(Object data) {
        List<CalendarWeekBean> weeks = (List<CalendarWeekBean>) data;

        ContactScheduleFragment fragment = this.fragment;
        if (fragment.binding != null) {
            ArrayList<NamedValue> models = new ArrayList<>();
            for (CalendarWeekBean week : weeks) {
                // Weeks with no positions add nothing.
                if (week.getPositions().isEmpty()) continue;

                for (CalendarWeekBean.PositionBean position : week.getPositions()) {
                    String datePart = week.getDate();
                    String datetimeString = "";

                    try {
                        // 定义日期格式
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        // 解析日期字符串
                        Calendar calendar = Calendar.getInstance();
                        // The week date must be "yyyy-MM-dd"; if parsing fails, the pair is still
                        // added with an empty time string.
                        calendar.setTime(sdf.parse(datePart));

                        // The position's week value is added as a number of days to the week's
                        // date, so a value of 2 lands two days later.
                        calendar.add(Calendar.DAY_OF_YEAR, position.getWeek());

                        // 将 hourPosition 转换为时间
                        double hourPosition = position.getHourPosition();
                        int hours = (int) hourPosition;
                        // The fraction of the hour becomes minutes by truncation, not rounding, so
                        // 9.5 gives 09:30 and 9.75 gives 09:45.
                        int minutes = (int) ((hourPosition - hours) * 60);

                        // 设置小时和分钟
                        calendar.set(Calendar.HOUR_OF_DAY, hours);
                        calendar.set(Calendar.MINUTE, minutes);
                        calendar.set(Calendar.SECOND, 0);

                        // 格式化为 yyyy-MM-dd HH:mm
                        SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        datetimeString = fullFormat.format(calendar.getTime());

                    } catch (Exception ignored) {
                    }

                    // Each position gives one pair, so a week with three positions adds three
                    // entries under the same name.
                    NamedValue namedValue = new NamedValue(week.getName(), datetimeString);
                    models.add(namedValue);
                }
            }

            // 对 models 进行排序
            Collections.sort(models, new SortComparator(28));

            // The sorted pairs replace the whole list.
            fragment.adapter.setList(models);
        }
    }
}
