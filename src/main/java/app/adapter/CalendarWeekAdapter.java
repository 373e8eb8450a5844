/*
 * Binds one weekday group to a list row: the role name in upper case on a rounded background
 * tinted from the group's hex colour, the day label, and the title with mentions highlighted when
 * possible. The row also shows the group's time ranges, sorted and printed one per line.
 * formatHourMinute turns fractional hour positions into clock text and is public, so other callers
 * can use it too.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.MentionHighlighter;

import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 周日历 Adapter。
 * 展示某个角色在某一天的时间段。
 */
public final class CalendarWeekAdapter extends BaseQuickAdapter<WeekGroup, BaseViewHolder> {

    public CalendarWeekAdapter(int layoutResId, @Nullable List<WeekGroup> weekGroups) {
        super(layoutResId, weekGroups);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, WeekGroup item) {
        Context context = getContext();
        CalendarWeekBean weekBean = item.week;

        helper.setText(R.id.tv_role, weekBean.getRole().toUpperCase(Locale.ROOT));
        UiHelper.appendAndSetHolderText(new StringBuilder(), item.index, "日", helper, R.id.tv_day);

        // 拼接时间范围
        List<CalendarWeekBean.PositionBean> sortedPositions = new ArrayList<>(item.positions);
        sortedPositions.sort(Comparator.comparingDouble(new ProportionFieldGetter(7)));
        StringBuilder timeBuilder = new StringBuilder();
        // Each range runs from the hour position to that position plus its length, so position 8.5
        // with length 1.25 prints "08:30 - 09:45". Ranges are joined by newlines, with none at the
        // end.
        for (int index = 0; index < sortedPositions.size(); index++) {
            CalendarWeekBean.PositionBean position = sortedPositions.get(index);
            if (index > 0) {
                timeBuilder.append("\n");
            }
            timeBuilder.append(formatHourMinute(position.getHourPosition()));
            timeBuilder.append(" - ");
            timeBuilder.append(formatHourMinute(position.getHourPosition() + position.getHour()));
        }
        helper.setText(R.id.tv_time, timeBuilder.toString());
        // Mention highlighting needs an Activity, so any other context gets the plain name.
        if (context instanceof Activity) {
            MentionHighlighter.highlightMentions((Activity) context, helper.getView(R.id.tv_title), weekBean.getName());
        } else {
            helper.setText(R.id.tv_title, weekBean.getName());
        }

        // 设置角色背景
        GradientDrawable shape = StringUtils.createShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(AppUtils.dpToPx(context, 12));
        int fallbackColor = context.getColor(R.color.color_title_2);
        int color = fallbackColor;
        String colorStr = item.role;
        // item.role holds hex digits without the '#', so "FF8800" gives opaque orange; null, empty
        // or unparsable text keeps the title colour.
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor("#" + colorStr);
            } catch (Exception ignored) {
                color = fallbackColor;
            }
        }
        shape.setColor(color);
        helper.getView(R.id.tv_role).setBackground(shape);
    }

    /**
     * 将浮点小时格式化为 HH:mm。
     * 例如 1.5 -> 01:30, 2.0 -> 02:00。
     *
     * @param hours 小时位置值
     * @return 格式化后的 HH:mm 字符串
     */
    public static @NonNull String formatHourMinute(double hours) {
        // Rounding to whole minutes first keeps the two fields consistent: 1.999 hours becomes 120
        // minutes and prints "02:00", not "01:60". Hours are not wrapped, so 25.5 prints "25:30".
        int totalMinutes = (int) Math.round(hours * 60);
        return String.format(Locale.getDefault(), "%02d:%02d", totalMinutes / 60, totalMinutes % 60);
    }
}
