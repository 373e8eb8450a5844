/*
 * Binds grouped calendar week events: each row shows a role badge, the sorted time ranges of its
 * positions, and the event name with mentions highlighted. mergeByRole first folds single-position
 * items that share the same week object into one group per week. convert then renders each group
 * and colors the badge from the group's hex title. formatHour turns fractional hours into clock
 * text for both ends of every range.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.utils.MentionHighlighter;

import app.net.AppUtils;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public final class CalendarWeekAdapter2 extends BaseQuickAdapter {
    public CalendarWeekAdapter2() {
        super(R.layout.item_calendar_week_list_event, null);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        WeekPositionGroup data = (WeekPositionGroup) o;

        Context context = getContext();
        holder.setText(R.id.tv_role, data.week.getRole() == null
                ? "" : data.week.getRole().toUpperCase(Locale.ROOT));

        // Sorting a copy orders the ranges by start hour without reordering the group's own list.
        ArrayList<CalendarWeekBean.PositionBean> positions = new ArrayList<>(data.positions);
        positions.sort(Comparator.comparingDouble(CalendarWeekBean.PositionBean::getHourPosition));

        StringBuilder timeRange = new StringBuilder();
        for (int i = 0; i < positions.size(); i++) {
            CalendarWeekBean.PositionBean position = positions.get(i);
            if (i > 0) {
                timeRange.append("\n");
            }
            // Each line runs from the start hour to start plus duration, e.g. hourPosition 9.5
            // with hour 1.25 gives "09:30 - 10:45".
            timeRange.append(formatHour(position.getHourPosition()))
                    .append(" - ")
                    .append(formatHour(position.getHourPosition() + position.getHour()));
        }
        holder.setText(R.id.tv_time, timeRange.toString());

        // Mention highlighting needs an Activity; any other context shows the name as plain text.
        if (context instanceof Activity) {
            TextView tvTitle = holder.getView(R.id.tv_title);
            MentionHighlighter.highlightMentions((Activity) context, tvTitle, data.week.getName());
        } else {
            holder.setText(R.id.tv_title, data.week.getName());
        }

        GradientDrawable backgroundDrawable = StringUtils.createDrawable(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(AppUtils.dpToPx(context, 12.0F));

        int bgColor = context.getColor(R.color.color_title_2);

        // title is read as a hex color without its "#", e.g. "FF5722". An empty or unparseable
        // value keeps the default badge color.
        if (!TextUtils.isEmpty(data.title)) {
            try {
                bgColor = Color.parseColor("#" + data.title);
            } catch (Exception ignored) {
            }
        }

        backgroundDrawable.setColor(bgColor);
        holder.getView(R.id.tv_role).setBackground(backgroundDrawable);
    }

    /**
     * Groups by reference identity of week in first-seen order and takes only the first position
     * of each input item, so every item needs at least one position. Later items' titles are
     * dropped. E.g. (w1,p1), (w2,p2), (w1,p3) give [w1: p1, p3] and [w2: p2].
     */
    public static ArrayList<WeekPositionGroup> mergeByRole(ArrayList<WeekPositionGroup> items) {
        ArrayList<WeekPositionGroup> result = new ArrayList<>();
        for (WeekPositionGroup current : items) {
            WeekPositionGroup target = null;
            for (WeekPositionGroup group : result) {
                if (group.week == current.week) {
                    target = group;
                    break;
                }
            }

            if (target == null) {
                result.add(new WeekPositionGroup(current.week,
                        current.positions.get(0), current.title));
            } else {
                target.positions.add(current.positions.get(0));
            }
        }
        return result;
    }

    /**
     * Rounds to whole minutes before splitting, so 1.999 gives 120 minutes and "02:00"; hours do
     * not wrap, so 25.0 gives "25:00".
     */
    public static String formatHour(double hourValue) {
        int totalMinutes = (int) Math.round(hourValue * 60.0);
        int hour = totalMinutes / 60;
        int minute = totalMinutes % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }
}
