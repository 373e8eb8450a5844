/*
 * Handles clicks in the calendar task popup, with the constructor's index choosing among a two-tap
 * delete, overlap resolution, snapping the end time to the next task in the same week, and setting
 * the start or end time to now rounded to a quarter hour. Each time-changing branch follows one
 * order: uncheck the SelectionState items at the popup's current indices, update the hour,
 * minute-index and AM/PM fields, check the items at the new indices, notify the adapters, then
 * call applyPositionChange. The popup is the only shared state; this class keeps nothing else.
 */
package com.quasavik.mylibrary.pop;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.ArrayList;
import java.util.Calendar;

import function.ObjectConsumer;

// 日历任务弹窗的点击事件，按 i 分派
public final class CalendarTaskActions implements ObjectConsumer {

    /**
     * Branch selector fixed at construction: 0 delete, 1 resolve overlap, 2 snap end to the next
     * task, 3 start to now, any other value end to now.
     */
    public final int i;
    /**
     * Popup whose fields and adapters every branch reads and writes directly.
     */
    public final CalendarTaskPop post;

    public CalendarTaskActions(CalendarTaskPop post, int i) {
        this.i = i;
        this.post = post;
    }

    @Override
    public final void accept(Object object) {
        int i = this.i;
        CalendarTaskPop post = this.post;
        switch (i) {
            case 0:
                final ConfirmCancelListener listener = post.listener;
                if (listener != null) {
                    // Two-tap delete: the first tap only clears enabled and restyles deleteView as
                    // a red confirm button; the second tap, with enabled now false, calls
                    // onConfirm and dismisses. With no listener, taps do nothing.
                    if (post.enabled) {
                        post.enabled = false;
                        post.deleteView.setText("确认移除");
                        // Clears every paint flag on the text, dropping any decoration set
                        // earlier.
                        post.deleteView.getPaint().setFlags(0);
                        post.deleteView.setTextColor(post.getContext().getColor(R.color.white));
                        post.deleteView.setBackgroundResource(R.drawable.bg_red_color_corner_30);
                    } else {
                        listener.onConfirm();
                        post.dismiss(true);
                    }
                }
                break;
            case 1:
                int i1 = CalendarTaskPop.DEFAULT_INDEX;
                // Passes false to the popup's resolveOverlap and changes nothing else here.
                post.resolveOverlap(false);
                break;
            case 2:
                // Start time as a double in 24-hour form: the 12-hour start hour, plus 12 when
                // startAmPm is 1, plus what c_2.C returns for the minute index; it is compared
                // with other entries' hour positions.
                double startTime = post.startHour + (post.startAmPm == 1 ? 12 : 0) + c_2.C(post.startMinuteIndex);
                ArrayList<Double> list = new ArrayList<>();
                // Collects hour positions of every other entry in the same week, skipping the
                // entry being edited by reference.
                for (CalendarWeekBean bean : (ArrayList<CalendarWeekBean>) post.allWeekBeans) {
                    for (CalendarWeekBean.PositionBean positionBean : bean.getPositions()) {
                        if (positionBean.getWeek() == post.week && positionBean != post.positionBean) {
                            // An exact collision with another entry's start aborts the whole
                            // action: no selection change, no adapter refresh, no
                            // applyPositionChange.
                            if (positionBean.getHourPosition() == startTime) {
                                return;
                            }
                            list.add(positionBean.getHourPosition());
                        }
                    }
                }
                Double minEndTime = null;
                // 找到不小于开始时间的最小时间
                for (Double endTime : list) {
                    if (endTime >= startTime) {
                        // Comparing distances from startTime is the same as comparing the values,
                        // and ties keep the earlier entry; since exact matches already returned,
                        // the winner is strictly later. Example: start 9.5 with others at 8.0,
                        // 10.25 and 14.0 picks 10.25.
                        if (minEndTime == null || (endTime - startTime) < (minEndTime - startTime)) {
                            minEndTime = endTime;
                        }
                    }
                }
                // The old end items are unchecked before endHour and endMinuteIndex are
                // overwritten, because those indices locate the items.
                if (minEndTime != null) {
                    ((SelectionState) post.hourAdapter.getData().get(post.endHour)).checked = false;
                    ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = false;
                    // Splits the 24-hour value into AM/PM and a 12-hour index: 14.0 gives endAmPm
                    // 1 and endHour 2, 10.25 gives endAmPm 0 and endHour 10, and exactly 12.0
                    // gives PM with hour 0.
                    if (minEndTime >= 12) {
                        post.endAmPm = 1;
                        ((SelectionState) post.endAmPmAdapter.getData().get(0)).checked = false;
                        ((SelectionState) post.endAmPmAdapter.getData().get(1)).checked = true;
                        post.endHour = (int) Math.floor(minEndTime) - 12;
                    } else {
                        post.endAmPm = 0;
                        ((SelectionState) post.endAmPmAdapter.getData().get(0)).checked = true;
                        ((SelectionState) post.endAmPmAdapter.getData().get(1)).checked = false;
                        post.endHour = (int) Math.floor(minEndTime);
                    }
                    post.endMinuteIndex = c_2.i(minEndTime);
                    ((SelectionState) post.hourAdapter.getData().get(post.endHour)).checked = true;
                    ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = true;
                } else {
                    // 没有更晚的时间时，结束时间重置为 0
                    ((SelectionState) post.hourAdapter.getData().get(post.endHour)).checked = false;
                    ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = false;
                    post.endAmPm = 0;
                    ((SelectionState) post.endAmPmAdapter.getData().get(0)).checked = true;
                    ((SelectionState) post.endAmPmAdapter.getData().get(1)).checked = false;
                    post.endHour = 0;
                    post.endMinuteIndex = 0;
                    ((SelectionState) post.hourAdapter.getData().get(0)).checked = true;
                    ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = true;
                }
                // All three end adapters are refreshed, then applyPositionChange lets the popup
                // act on the new end fields.
                post.endAmPmAdapter.notifyDataSetChanged();
                post.hourAdapter.notifyDataSetChanged();
                post.minuteAdapter.notifyDataSetChanged();
                post.applyPositionChange();
                break;
            case 3:
                int j = CalendarTaskPop.DEFAULT_INDEX;
                Calendar startCalendar = Calendar.getInstance();
                int startNowHour = startCalendar.get(Calendar.HOUR_OF_DAY);
                // 分钟取最近的一刻钟
                int startQuarter = (startCalendar.get(Calendar.MINUTE) + 7) / 15;
                // (minute + 7) / 15 rounds to the nearest quarter and reaches 4 from minute 53:
                // 10:53 gives 60 / 15 = 4, which becomes 11:00, while 10:52 gives 59 / 15 = 3,
                // that is 10:45.
                if (startQuarter == 4) {
                    startNowHour++;
                    startQuarter = 0;
                }
                // Rounding up from 23:53 or later gives hour 24, which wraps to 0 with no date
                // change.
                if (startNowHour > 23) {
                    startNowHour = 0;
                }
                ((SelectionState) post.hourPositionAdapter.getData().get(post.startHour)).checked = false;
                ((SelectionState) post.minutePositionAdapter.getData().get(post.startMinuteIndex)).checked = false;
                // Converts to the 12-hour index the start adapters are read with: hour 14 becomes
                // PM with startHour 2, hour 0 stays AM with startHour 0.
                if (startNowHour >= 12) {
                    post.startAmPm = 1;
                    ((SelectionState) post.amPmAdapter.getData().get(0)).checked = false;
                    ((SelectionState) post.amPmAdapter.getData().get(1)).checked = true;
                    post.startHour = startNowHour - 12;
                } else {
                    post.startAmPm = 0;
                    ((SelectionState) post.amPmAdapter.getData().get(0)).checked = true;
                    ((SelectionState) post.amPmAdapter.getData().get(1)).checked = false;
                    post.startHour = startNowHour;
                }
                post.startMinuteIndex = startQuarter;
                ((SelectionState) post.hourPositionAdapter.getData().get(post.startHour)).checked = true;
                ((SelectionState) post.minutePositionAdapter.getData().get(post.startMinuteIndex)).checked = true;
                post.amPmAdapter.notifyDataSetChanged();
                post.hourPositionAdapter.notifyDataSetChanged();
                post.minutePositionAdapter.notifyDataSetChanged();
                post.applyPositionChange();
                break;
            // Same rounding as case 3, applied to the end fields and the end adapters.
            default:
                int k = CalendarTaskPop.DEFAULT_INDEX;
                Calendar endCalendar = Calendar.getInstance();
                int endNowHour = endCalendar.get(Calendar.HOUR_OF_DAY);
                // 分钟取最近的一刻钟
                int endQuarter = (endCalendar.get(Calendar.MINUTE) + 7) / 15;
                if (endQuarter == 4) {
                    endNowHour++;
                    endQuarter = 0;
                }
                if (endNowHour > 23) {
                    endNowHour = 0;
                }
                ((SelectionState) post.hourAdapter.getData().get(post.endHour)).checked = false;
                ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = false;
                if (endNowHour >= 12) {
                    post.endAmPm = 1;
                    ((SelectionState) post.endAmPmAdapter.getData().get(0)).checked = false;
                    ((SelectionState) post.endAmPmAdapter.getData().get(1)).checked = true;
                    post.endHour = endNowHour - 12;
                } else {
                    post.endAmPm = 0;
                    ((SelectionState) post.endAmPmAdapter.getData().get(0)).checked = true;
                    ((SelectionState) post.endAmPmAdapter.getData().get(1)).checked = false;
                    post.endHour = endNowHour;
                }
                post.endMinuteIndex = endQuarter;
                ((SelectionState) post.hourAdapter.getData().get(post.endHour)).checked = true;
                ((SelectionState) post.minuteAdapter.getData().get(post.endMinuteIndex)).checked = true;
                post.endAmPmAdapter.notifyDataSetChanged();
                post.hourAdapter.notifyDataSetChanged();
                post.minuteAdapter.notifyDataSetChanged();
                post.applyPositionChange();
                break;
        }
    }
}
