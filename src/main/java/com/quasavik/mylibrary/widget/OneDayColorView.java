/*
 * Paints a year grid of dots, twelve month columns by up to 31 day rows, each colored from the
 * DayColorInfo whose date string matches the cell, and records a hit rectangle per date in the
 * same pass. setData stores the list and triggers a redraw. onDraw rebuilds dateRects on each
 * pass, and onTouchEvent reads it on ACTION_DOWN to find the touched date. A hit with a listener
 * set posts the date through EventBus and finishes the activity reached through that listener, so
 * nothing is selectable before the first draw with data.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityCallback;
import com.quasavik.mylibrary.activity.OneDayColorActivity;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import event.MessageEvent;
import app.store.StringUtils;

public class OneDayColorView extends View {
    public final Paint paint;
    public HashMap<String, Rect> dateRects;
    public List<DayColorInfo> dayColors;
    public int cellWidth, cellHeight;

    public WidgetMarkerV dateClickListener;

    public OneDayColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is drawn, and dateRects keeps its previous value, which may still
        // be null.
        if (dayColors == null || dayColors.isEmpty()) return;

        int width = getWidth();
        int height = getHeight();

        // This is integer division: a 360×620 view gives 30-pixel columns, 20-pixel rows and dots
        // of radius 5, and the leftover pixels stay empty.
        cellWidth = width / 12; // 每个月的宽度
        cellHeight = height / 31; // 每个日期的高度

        dateRects = new HashMap<>();

        // 获取当前年份
        String year = AppUtils.currentYear();

        for (int month = 0; month < 12; month++) {
            Calendar calendar = Calendar.getInstance();
            // The day is pinned to 1 before the month changes, so a current day such as the 31st
            // cannot roll a shorter month into the next one. Month lengths follow the calendar's
            // current year.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            int maxDays = calendar.getActualMaximum(Calendar.DATE);

            for (int day = 1; day <= maxDays; day++) {
                // Keys are the year string followed by -MM-dd; month index 3 and day 7 give the
                // suffix -04-07. Because matching uses equals, DayColorInfo.date must have exactly
                // this form.
                String date = StringUtils.builderOf(year).append(String.format("-%02d-%02d", month + 1, day)).toString();  // 拼接字符串
                int color = getContext().getColor(R.color.color_bg_2);
                // 获取颜色信息
                if (dayColors != null) {
                    // The list is scanned once per day and the first matching entry wins. An empty
                    // colorInfo keeps the default color, and Color.parseColor throws
                    // IllegalArgumentException for text it cannot parse.
                    for (DayColorInfo dayColor : dayColors) {
                        if (date.equals(dayColor.date)) {
                            String dayColorInfo = dayColor.colorInfo;
                            if (!TextUtils.isEmpty(dayColorInfo)) {
                                color = Color.parseColor(dayColorInfo);
                            }
                            break;
                        }
                    }
                }

                // 绘制每个日期的圆圈
                int cx = month * cellWidth + cellWidth / 2;
                // Continuing the example, day 3 of April sits at cx = 3 × 30 + 15 = 105 and cy = 2
                // × 20 + 10 = 50.
                int cy = (day - 1) * cellHeight + cellHeight / 2;
                paint.setColor(color);
                canvas.drawCircle(cx, cy, cellHeight / 4, paint);

                // 将日期点击区域保存，方便后续点击事件检测
                Rect rect = new Rect(cx - cellHeight / 4, cy - cellHeight / 4, cx + cellHeight / 4, cy + cellHeight / 4);
                // The hit box is the dot's bounding square. Rect.contains excludes its right and
                // bottom edges.
                dateRects.put(date, rect);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. Returning true for every event keeps the rest of the
        // gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 尚未绘制过日期区域
            if (dateRects == null) return true;

            float x = event.getX();
            float y = event.getY();

            // 遍历所有的日期区域，检查触摸点是否在某个日期的区域内
            for (HashMap.Entry<String, Rect> entry : dateRects.entrySet()) {
                String date = entry.getKey();
                Rect rect = entry.getValue();
                if (rect.contains((int) x, (int) y)) {
                    if (dateClickListener != null) {
                        // The listener is used only as a signal and as a route to the activity. It
                        // is cast to ActivityCallback, and that callback's activity is cast to
                        // OneDayColorActivity and finished after the date is posted.
                        ActivityCallback callback = (ActivityCallback) dateClickListener;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(date, 1));
                        ((OneDayColorActivity) callback.activity).finish();
                    }
                    break;
                }
            }
        }
        return true;
    }

    public void setData(List<DayColorInfo> dayColors) {
        this.dayColors = dayColors;  // 保存传入的数据
        // The list is kept by reference, so later changes to it appear at the next redraw.
        invalidate();  // 请求重新绘制
    }

    // 设置日期点击回调
    public void setOnDateClickListener(WidgetMarkerV listener) {
        this.dateClickListener = listener;
    }
}
