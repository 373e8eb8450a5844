/*
 * A single Runnable whose work depends on kind, with target cast to the view class that kind
 * expects. Kind 0 redraws a CalendarDualRingView every minute, 1 counts a CircularTimerView down
 * one second at a time, 2 advances a ClockView countdown or count-up each second, 3 turns a
 * CustomClockView's stored touch point into an hour and shows a toast for the matching segment,
 * and any other value fires a WaterTimelineView long-press. Kinds 0 to 2 repost themselves after
 * each run, while 3 and the default do their work once per post. A target of the wrong class makes
 * the cast throw ClassCastException.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;

/**
 * 按类型为不同视图执行定时或延迟任务的 Runnable。
 */
public final class ViewTaskRunner implements Runnable {
    public final View target;
    public final int kind;

    public ViewTaskRunner(View view, int kind) {
        this.target = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CalendarDualRingView calendarDualRingView = (CalendarDualRingView) target;
                calendarDualRingView.invalidate();
                // 60秒后再次执行
                calendarDualRingView.postDelayed(this, 60_000);
                break;
            case 1:
                // Example: 2500 ms runs down to 1500 and then 500, reposting each time, then to
                // -500, which is clamped to 0 and ends the chain without another post.
                CircularTimerView circularTimerView = (CircularTimerView) target;
                // 1. 减一秒
                circularTimerView.elapsedMillis -= 1000L;
                // 2. 时间到了
                if (circularTimerView.elapsedMillis <= 0) {
                    circularTimerView.elapsedMillis = 0; // 防止负数
                    circularTimerView.invalidate();
                    return;
                }
                // 3. 让自己重绘一次（更新view）；
                circularTimerView.invalidate();
                // 4. 再等1s再次执行我自己
                circularTimerView.handler.postDelayed(this, 1000);
                break;
            case 2:
                ClockView clockView = (ClockView) target;
                if (!clockView.tickScheduled) return; // 未在计时则不处理
                // 倒计时模式
                if (clockView.countdownActive) {
                    // Reaching 0:00:00 clears tickScheduled and removes tickRunnable from the
                    // handler, so the repost check below is skipped.
                    if (clockView.hours == 0 && clockView.minutes == 0 && clockView.seconds == 0) {
                        clockView.tickScheduled = false;
                        clockView.handler.removeCallbacks(clockView.tickRunnable);
                    } else {
                        clockView.seconds--;
                        if (clockView.seconds < 0) {
                            // Borrowing across units turns 1:00:00 into 0:59:59, and hours only
                            // decrease while they are above zero.
                            clockView.seconds = 59;
                            clockView.minutes--;
                            if (clockView.minutes < 0) {
                                clockView.minutes = 59;
                                if (clockView.hours > 0) clockView.hours--;
                            }
                        }
                    }
                } else {
                    // 正向计时模式
                    clockView.seconds++;
                    // Rollover: 23:59:59 ticks to 0:00:00, with hours wrapping at 24.
                    if (clockView.seconds == 60) {
                        clockView.seconds = 0;
                        clockView.minutes++;
                        if (clockView.minutes == 60) {
                            clockView.minutes = 0;
                            clockView.hours++;
                            if (clockView.hours == 24) clockView.hours = 0;
                        }
                    }
                }
                clockView.invalidate();
                // tickScheduled is read again because the countdown branch may have cleared it
                // during this run.
                if (clockView.tickScheduled) {
                    clockView.handler.postDelayed(this, 1000);
                }
                break;
            case 3:
                CustomClockView customClockView = (CustomClockView) target;
                // 确保处理器仍存在
                if (customClockView.handler == null) {
                    break;
                }
                float x = customClockView.touchDownX; // 使用按下时的坐标
                float y = customClockView.touchDownY;
                // A view that has not been laid out has zero size and no meaningful centre, so
                // nothing is done.
                if (customClockView.getWidth() == 0 || customClockView.getHeight() == 0) {
                    break;
                }
                // 2. 计算视图中心及点击偏移
                float cx = customClockView.getWidth() / 2f;
                float cy = customClockView.getHeight() / 2f;
                double dx = x - cx;
                double dy = y - cy;
                // 3. 计算点击角度：转换为0-360度，从12点钟方向开始顺时针
                double touchAngle = Math.toDegrees(Math.atan2(dy, dx));
                if (touchAngle < 0) touchAngle += 360;
                // On the screen, where y grows downward, atan2 measures clockwise from 3 o'clock,
                // and adding 90 moves zero to 12 o'clock. A touch straight above the centre gives
                // -90, then 270, then 0, and a touch straight to the right gives 90.
                touchAngle = (touchAngle + 90) % 360; // 转换为顺时针，从12点钟方向开始
                // 4. 计算点击半径
                float touchRadius = (float) Math.sqrt(dx * dx + dy * dy);
                int minSize = Math.min(customClockView.getWidth(), customClockView.getHeight());
                // 圆环宽度单位（整数除法）
                int ringWidth = minSize / 16;
                // minSize / 4 is integer division before it becomes a float. For a 320-pixel
                // minimum side, ringWidth is 20, innerRadius 80, outerRadius 120, and the 12-hour
                // split radius is 95.
                float innerRadius = minSize / 4;
                float outerRadius = ringWidth * 2 + minSize / 4;
                // 5. 判断是否在内外环（时段区域）
                boolean isInnerRing = (touchRadius >= innerRadius && touchRadius <= outerRadius);
                // 6. 如果点击在时段环上，并且时间段数据存在
                if (isInnerRing && customClockView.segments != null) {
                    // 计算点击的小时位置
                    float clickedHour;
                    if (!customClockView.is24Hour) {
                        // 12小时制
                        boolean isOuterRing = touchRadius > ringWidth * 0.75f + innerRadius;
                        // In 12-hour mode each hour spans 30 degrees and the outer part of the
                        // band adds 12, so 90 degrees reads as 3 inside and 15 outside. In 24-hour
                        // mode each hour spans 15 degrees.
                        if (isOuterRing) {
                            clickedHour = 12f + (float) (touchAngle / 30);
                        } else {
                            clickedHour = (float) (touchAngle / 30);
                        }
                    } else {
                        // 24小时制
                        clickedHour = (float) (touchAngle / 15);
                    }
                    // 7. 检查点击的小时是否在某个时段的范围内
                    for (ClockSegment segment : (ArrayList<ClockSegment>) customClockView.segments) {
                        if (segment == null) {
                            continue;
                        }
                        float startHour = segment.start;
                        float durationHour = segment.sweep;
                        // 12小时制下区分上下午
                        if (!customClockView.is24Hour) {
                            // 点击在内侧为上午，外侧为下午
                            boolean isMorning = touchRadius <= ringWidth * 0.75f + innerRadius;
                            // In 12-hour mode, segments that start at 12 or later match only
                            // touches in the outer band, and earlier ones match only touches in
                            // the inner band.
                            if (isMorning && startHour >= 12f) {
                                continue;
                            }
                            if (!isMorning && startHour < 12f) {
                                continue;
                            }
                        }
                        // The range is inclusive at both ends, and the first matching segment in
                        // list order is the one reported.
                        if (clickedHour >= startHour && clickedHour <= startHour + durationHour) {
                            String label = segment.label;
                            int h = (int) durationHour;
                            // A sweep of 1.5 gives h = 1 and m = 30, shown as hours and minutes,
                            // while a whole sweep such as 2.0 shows hours only.
                            int m = (int) ((durationHour - h) * 60);
                            String duration = m > 0 ? String.format("%d小时%d分钟", h, m) : String.format("%d小时", h);
                            Context context = customClockView.getContext();
                            if (context != null)
                                AppDataUtils.showLongToast(context, label + "：" + duration);
                            // 找到点击的segment后结束循环
                            break;
                        }
                    }
                }
                break;
            default:
                WaterTimelineView waterTimelineView = (WaterTimelineView) target;
                // This fires at most once per press, because longPressFired is set before the
                // listener is notified and pressedIndex must be a valid index into entries.
                if (!waterTimelineView.longPressFired && waterTimelineView.entryListener != null &&
                         waterTimelineView.pressedIndex >= 0 && waterTimelineView.pressedIndex < waterTimelineView.entries.size()) {
                    waterTimelineView.longPressFired = true;
                    waterTimelineView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    waterTimelineView.entryListener.onEntryLongPressed(
                            waterTimelineView.entries.get(waterTimelineView.pressedIndex));
                }
                break;
        }
    }
}
