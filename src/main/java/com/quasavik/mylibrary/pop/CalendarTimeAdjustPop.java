/*
 * A confirm popup that lists up to two calendar block time changes. Each row shows a coloured dot,
 * the block name, which end moved and by how much (with sign), and the old and new time ranges.
 * The cancel and OK buttons feed throttled click streams into CalendarTimeAdjustHandler objects
 * carrying the cancel step or confirm action passed in. bindChangeRow fills one row from a
 * CalendarTimeChange, and formatTime turns fractional hours into the clock text it uses.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.disposal.HabitUtils;
import app.store.StringUtils;
import app.task.SwitchTask;
import calendar.HourScrollRunnable;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 日历时间调整确认面板，展示调整前后的时间变化。
 */
public class CalendarTimeAdjustPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Used to resolve colour resources in bindChangeRow.
     */
    public final Context hostContext;

    /**
     * @param context       宿主 activity 的上下文（用于取颜色）
     * @param changes       待展示的变化行（最多展示前两行）
     * @param confirmAction 点击「确定」时使用的回调
     * @param cancelStep    点击「取消」时使用的回调
     */
    public CalendarTimeAdjustPop(@NonNull androidx.fragment.app.FragmentActivity context,
                                 @NonNull ArrayList<CalendarTimeChange> changes,
                                 @NonNull SwitchTask confirmAction,
                                 @NonNull HourScrollRunnable cancelStep) {
        super(context);
        this.hostContext = context;
        setContentView(R.layout.pop_calendar_time_adjust);
        // Handler code 0 goes with the cancel step and 1 with the confirm action. Clicks within
        // 300 ms after one that passed are dropped.
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTimeAdjustHandler(this, cancelStep, 0));
        HabitUtils.clicksOf(findViewById(R.id.tv_ok))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new CalendarTimeAdjustHandler(this, confirmAction, 1));
        // 仅展示前两行，若仅一行则隐藏第二行
        bindChangeRow((LinearLayout) findViewById(R.id.ll_change_upper),
                changes.size() > 0 ? changes.get(0) : null,
                R.id.dot_change_upper, R.id.tv_name_change_upper,
                R.id.tv_delta_change_upper, R.id.tv_times_change_upper);
        // An empty change list hides both rows.
        bindChangeRow((LinearLayout) findViewById(R.id.ll_change_lower),
                changes.size() > 1 ? changes.get(1) : null,
                R.id.dot_change_lower, R.id.tv_name_change_lower,
                R.id.tv_delta_change_lower, R.id.tv_times_change_lower);

    }

    /**
     * 把真实时间格式化成时刻字符串，如 17.5 -> "17:30"
     */
    public static String formatTime(double value) {
        int hour = (int) Math.floor(value);
        int minute = (int) Math.round((value - hour) * 60);
        // Rounding can reach 60. For example, 9.999 gives 59.94 minutes, rounded to 60, which
        // carries over and prints 10:00.
        if (minute >= 60) {
            hour += 1;
            minute = 0;
        }
        // Hours from 0 to 99 give exactly five characters, which the span offsets in bindChangeRow
        // rely on.
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * 填充单行变化展示：色标、日程名、调整的一端及变化时长、调整前 → 后 时间段。
     * 新的开始/结束时间与调整前不同时蓝色加粗显示，相同时常色显示。
     */
    public final void bindChangeRow(@NonNull LinearLayout ll,
                                    CalendarTimeChange change,
                                    int dotId, int nameId, int deltaId, int timesId) {
        if (change == null) {
            ll.setVisibility(View.GONE);
            return;
        }
        // 色标圆点
        View dot = findViewById(dotId);
        GradientDrawable dotDrawable = StringUtils.createShapeDrawable(GradientDrawable.OVAL);
        dotDrawable.setColor(change.color);
        dot.setBackground(dotDrawable);
        // 日程名
        TextView tvName = (TextView) findViewById(nameId);
        tvName.setText(change.name);
        double oStart = change.oldStart;
        double nStart = change.newStart;
        double oEnd = change.oldEnd;
        double nEnd = change.newEnd;
        // 调整了哪一端 + 变化时长
        boolean isEnd = change.endAdjusted;
        // The amount comes only from the adjusted end: new minus old of the end when endAdjusted
        // is set, otherwise of the start.
        double durationDelta = isEnd ? nEnd - oEnd : nStart - oStart;
        TextView tvDelta = (TextView) findViewById(deltaId);
        StringBuilder builder = new StringBuilder().append(isEnd ? "结束 " : "开始 ");
        // Rounded to whole minutes; zero gets a plus sign.
        int minutes = (int) Math.round(durationDelta * 60.0);
        String sign;
        if (minutes >= 0) {
            sign = "+";
        } else {
            sign = "-";
        }
        int abs = Math.abs(minutes);
        String deltaText;
        // Examples: 120 minutes gives +2 hours, 90 gives +1.5 hours, 70 gives +1 hour 10 minutes
        // and -45 gives -45 minutes. Exactly 60 takes this first branch as 1 hour.
        if (abs >= 60 && abs % 60 == 0) {
            deltaText = StringUtils.builderOf(sign).append(abs / 60).append("小时").toString();
        } else if (abs > 60 && abs % 15 == 0) {
            deltaText = StringUtils.builderOf(sign).append(abs / 60.0).append("小时").toString();
        } else if (abs > 60) {
            deltaText = StringUtils.builderOf(sign).append(abs / 60).append("小时")
                    .append(abs % 60).append("分钟").toString();
        } else {
            deltaText = sign + abs + "分钟";
        }
        tvDelta.setText(builder.append(deltaText).toString());
        // 调整前 → 后：旧时间段灰色，箭头蓝色，新的起止时间变化时蓝色加粗、没变时常色
        TextView tvTimes = (TextView) findViewById(timesId);
        String oldStartStr = formatTime(oStart);
        String oldEndStr = formatTime(oEnd);
        String newStartStr = formatTime(nStart);
        String newEndStr = formatTime(nEnd);
        String oldRange = StringUtils.concat(oldStartStr, "~", oldEndStr);
        String newRange = StringUtils.concat(newStartStr, "~", newEndStr);
        String fullText = StringUtils.concat(oldRange, "  →  ", newRange);
        SpannableString span = new SpannableString(fullText);
        int colorOld = hostContext.getColor(R.color.color_title_3);
        int colorChanged = hostContext.getColor(R.color.color_blue);
        int colorNormal = hostContext.getColor(R.color.color_title_2);
        // The offsets walk through the old range, the separator, the new start, the tilde and the
        // new end. They assume fullText is exactly those pieces joined in that order.
        int offset = 0;
        span.setSpan(new ForegroundColorSpan(colorOld), offset, offset + oldRange.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset += oldRange.length();
        // 5 is the length of the separator: two spaces, the arrow, two spaces.
        span.setSpan(new ForegroundColorSpan(colorChanged), offset, offset + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset += 5;
        // Formatted strings are compared, so a change too small to show after rounding to the
        // minute keeps the normal colour.
        if (!newStartStr.equals(oldStartStr)) {
            span.setSpan(new ForegroundColorSpan(colorChanged), offset, offset + newStartStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), offset, offset + newStartStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(colorNormal), offset, offset + newStartStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        offset += newStartStr.length();
        // Skips the tilde between the new start and the new end.
        offset += 1;
        if (!newEndStr.equals(oldEndStr)) {
            span.setSpan(new ForegroundColorSpan(colorChanged), offset, offset + newEndStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), offset, offset + newEndStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(colorNormal), offset, offset + newEndStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTimes.setText(span);
    }
}
