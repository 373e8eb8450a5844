/*
 * Shows the current month as a Monday-first grid of rounded cells centred horizontally, and turns
 * a tap on a day into a list of that day's visits read from SQLite. Days are matched by a
 * day-of-month string. Presence mode fills a cell when datesWithData contains that string, and
 * count mode sets its opacity from how often the string occurs there relative to maxCount.
 * onMeasure sets cellSize and spacing, and drawCell, the selection outline and the touch hit test
 * all reuse them, so they must stay in step.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.data.BloggerRecord;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.store.StringUtils;
import blogger.stats.BloggerCalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HeatMapView7 extends View {

    public final int defaultCellSize = 30;
    public final int defaultSpacing = 28;
    /**
     * Occurrence count per date string from setDatesWithData; the values are Integer and are read
     * back with casts in onDraw.
     */
    public final HashMap countsByDate;
    public final Paint fillPaint;
    public final Paint emptyPaint;
    public final Paint blankPaint;
    public final Paint selectionPaint;

    public WidgetClickMarker listener;
    public boolean countMode = false;
    public int baseColor = Color.GREEN;
    public int maxCount = 1;
    /**
     * 1-based day outlined in onDraw; -1 matches no day, so nothing is outlined.
     */
    public int selectedDay = -1;

    // Member field to store cell size
    public int cellSize = defaultCellSize;
    /**
     * Starts at 14 px (half of defaultSpacing) until onMeasure replaces it.
     */
    public int spacing = (int) (defaultSpacing * 0.5f);

    public final int daysInMonth;     // Number of days in the current month
    public final int firstDayOffset;  // Number of blank cells before the first day (Monday is the first column)

    public List<String> datesWithData;

    public HeatMapView7(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_1));

        blankPaint = new Paint();
        blankPaint.setColor(Color.TRANSPARENT);

        datesWithData = new ArrayList<>();
        countsByDate = new HashMap<>();

        selectionPaint = new Paint();
        selectionPaint.setColor(Color.TRANSPARENT);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(4f);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Offset for the first day of the month (considering Monday as the first day of the week)
        firstDayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public void setSelectedDay(int day) {
        this.selectedDay = day;
        invalidate();
    }

    public void setDatesWithData(List<String> dates) {
        // The list must not be null, since it is iterated below, and it is kept by reference for
        // the contains check in presence mode.
        this.datesWithData = dates;

        countsByDate.clear();
        // maxCount never drops below 1, so the ratio in onDraw never divides by zero; e.g. a list
        // holding one date twice and another once gives counts 2 and 1 and maxCount 2.
        maxCount = 1;
        for (String date : dates) {
            Integer count = (Integer) countsByDate.get(date);
            if (count == null) {
                countsByDate.put(date, 1);
            } else {
                countsByDate.put(date, count + 1);
                if (count + 1 > maxCount) {
                    maxCount = count + 1;
                }
            }
        }
        invalidate();
    }

    public void setOnCellClickListener(WidgetClickMarker clickListener) {
        this.listener = clickListener;
    }

    public void setMode(boolean isCountMode) {
        this.countMode = isCountMode;
        invalidate();
    }

    public void setBaseColor(int color) {
        this.baseColor = color;
        fillPaint.setColor(baseColor);
        invalidate();
    }

    public void setColorData(String data) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, leaving
        // the old colour in place.
        this.baseColor = Color.parseColor(data);
        fillPaint.setColor(baseColor);
        invalidate();
    }

    // Calculate cellSize based on available width
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int columns = 7;
        // Same ceiling division as onDraw; e.g. 31 days with offset 6 gives (37 + 6) / 7 = 6 rows.
        int rows = (daysInMonth + firstDayOffset + 6) / 7;

        // 1. 读取给定宽度
        int desiredWidth;
        int givenWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (givenWidth > 0) {
            // 2. 扣除自身的padding
            int availableWidth = Math.max(0,
                    givenWidth - getPaddingLeft() - getPaddingRight());

            // 3. 计算 spacing 和 cellSize
            spacing = Math.max(0, Math.min(defaultSpacing, availableWidth / 8));
            // Spacing is capped at defaultSpacing and at an eighth of the width, and cellSize
            // shares the rest among 7 columns; e.g. 700 px with no padding gives spacing min(28,
            // 87) = 28 and cellSize (700 - 168) / 7 = 76.
            cellSize = Math.max(1,
                    (availableWidth - spacing * (columns - 1)) / columns);
        } else {
            // 4. 没有给定宽度的情况下使用默认值
            cellSize = defaultCellSize;
            // Without a usable width the full defaultSpacing of 28 is used, not the halved
            // starting value.
            spacing = defaultSpacing;
        }

        // 5. 计算高度（考虑 padding 和 spacing）
        int desiredHeight = getPaddingTop()
                + getPaddingBottom()
                + cellSize * rows
                + spacing * Math.max(0, rows - 1);

        // 6. 计算宽度
        if (givenWidth > 0) {
            // 给定宽度的情况，直接使用父容器给定的宽度
            desiredWidth = givenWidth;
        } else {
            // 没给定宽度时，用一个合理的默认宽度（仅用于 wrap_content）
            desiredWidth = (defaultCellSize * columns)
                    + spacing * (columns - 1)
                    + getPaddingLeft()
                    + getPaddingRight();
        }
        // The height is what the rows need and ignores the height spec; with cellSize 76, spacing
        // 28 and 6 rows it is 456 + 140 = 596 px plus padding.
        setMeasuredDimension(
                desiredWidth,
                desiredHeight
        );
    }


    // 单元格整体水平居中绘制
    public final void drawCell(Canvas canvas, int col, int row, Paint paint) {
        int totalWidth = cellSize * 7 + spacing * 6;
        // Centres the 7-column block inside the view width; each row starts at row * (cellSize +
        // spacing) from the top.
        float startX = (getWidth() - totalWidth) / 2f;

        float left = startX + col * (cellSize + spacing);
        float top = row * (cellSize + spacing);
        float right = left + cellSize;
        float bottom = top + cellSize;

        canvas.drawRoundRect(left, top, right, bottom, cellSize / 4f, cellSize / 4f, paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize <= 0) return;

        int totalCells = daysInMonth + firstDayOffset;
        int rows = (totalCells + 6) / 7;

        int calendarDay = 1;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 7; col++) {
                int index = row * 7 + col;

                if (index < firstDayOffset) {
                    drawCell(canvas, col, row, blankPaint);
                } else if (index >= firstDayOffset && index < firstDayOffset + daysInMonth) {
                    // Builds the key compared with datesWithData and countsByDate: days 1 to 9 go
                    // through StringUtils.appendFormatted with a "0" prefix and later days are
                    // plain numbers, so callers must supply dates in the same form.
                    String iso = calendarDay < 10 ? StringUtils.appendFormatted("0", calendarDay) : String.valueOf(calendarDay);
                    if (countMode) {
                        Integer count = (Integer) countsByDate.get(iso);
                        if (count != null && count > 0) {
                            // Copies fillPaint so that the per-cell alpha does not change the
                            // shared paint used in presence mode.
                            Paint cellPaint = new Paint(fillPaint);
                            float ratio = count.floatValue() / maxCount;
                            // Opacity grows from 30 to 255 at maxCount; e.g. count 1 of maxCount 2
                            // gives 30 + 112 = 142.
                            int alpha = 30 + (int) (ratio * 225);
                            int color = baseColor & 0x00FFFFFF;
                            color |= (alpha << 24);
                            cellPaint.setColor(color);
                            drawCell(canvas, col, row, cellPaint);
                        } else {
                            drawCell(canvas, col, row, emptyPaint);
                        }
                    } else {
                        drawCell(canvas, col, row, datesWithData.contains(iso) ? fillPaint : emptyPaint);
                    }

                    // The outline is drawn after the fill so it sits on top; its position repeats
                    // drawCell's geometry and its colour follows baseColor.
                    if (selectedDay == calendarDay) {
                        float left = ((getWidth() - (cellSize * 7 + spacing * 6)) / 2f) + col * (cellSize + spacing);
                        float top = row * (cellSize + spacing);
                        float size = cellSize;
                        float radius = size / 4f;
                        selectionPaint.setColor(baseColor);
                        canvas.drawRoundRect(left, top, left + size, top + size, radius, radius, selectionPaint);
                    }

                    // Advanced for every real day, so calendarDay always names the date of the
                    // current cell.
                    calendarDay++;
                } else {
                    drawCell(canvas, col, row, blankPaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift triggers selection, and nothing happens until a listener is set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                float touchX = event.getX();
                float touchY = event.getY();

                int totalWidth = cellSize * 7 + spacing * 6;
                float startX = (getWidth() - totalWidth) / 2f;

                int totalCells = daysInMonth + firstDayOffset;
                int rows = (totalCells + 6) / 7;

                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < 7; col++) {
                        float left = startX + col * (cellSize + spacing);
                        float top = row * (cellSize + spacing);
                        float right = left + cellSize;
                        float bottom = top + cellSize;

                        // Edges are inclusive and the tested rectangles match drawCell, so a tap
                        // in the spacing between cells hits nothing.
                        if (touchX >= left && touchX <= right && touchY >= top && touchY <= bottom) {
                            int index = row * 7 + col;

                            if (index >= firstDayOffset && index < firstDayOffset + daysInMonth) {
                                // Turns the grid index back into a day; e.g. index 8 with offset 6
                                // is day 3.
                                int day = index - firstDayOffset + 1;
                                setSelectedDay(day);

                                // The tap handling works directly on the fragment behind the
                                // listener; a listener of any other type makes these casts throw
                                // ClassCastException.
                                BloggerCalendarFragment fragment = (BloggerCalendarFragment) ((MultiCallback) listener).target;
                                TextView tvDayTitle = fragment.getView().findViewById(R.id.tv_day_title);
                                tvDayTitle.setVisibility(VISIBLE);
                                tvDayTitle.setText(fragment.month + "月" + day + "日 访问记录");
                                Context context = fragment.requireContext();
                                int selectedYear = fragment.year;

                                int selectedMonth = fragment.month;
                                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                String startDate;
                                String endDate;
                                // Zero-padded year-month-day text; the bounds below append the
                                // first and last second of the day, and visit_time is compared
                                // against them as text, so it must be stored in the same layout.
                                String isoDate = String.format(Locale.getDefault(), "%04d-%02d-%02d", selectedYear, selectedMonth, day);
                                startDate = StringUtils.append(isoDate, " 00:00:00");
                                endDate = StringUtils.append(isoDate, " 23:59:59");
                                // Joins each visit to its blogger and orders the rows newest
                                // first; the first 11 columns fill the BloggerBean constructor in
                                // this order, and column 11 holds the visit time.
                                String sql = "SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, v.visit_time " +
                                        "FROM blogger_visit_log v " +
                                        "INNER JOIN blogger_manager b ON v.blogger_id = b.id " +
                                        "WHERE v.visit_time >= ? AND v.visit_time <= ?" +
                                        " ORDER BY v.visit_time DESC";
                                Cursor cursor = db.rawQuery(sql, new String[]{startDate, endDate});

                                List<BloggerRecord> dataList;
                                dataList = new ArrayList();
                                while (cursor.moveToNext()) {
                                    BloggerBean bloggerBean = new BloggerBean(
                                            cursor.getString(0),
                                            cursor.getString(1),
                                            cursor.getString(2),
                                            cursor.getString(3),
                                            cursor.getString(4),
                                            cursor.getString(5),
                                            cursor.getString(6),
                                            cursor.getString(7),
                                            cursor.getString(8),
                                            cursor.getString(9),
                                            cursor.getString(10)
                                    );
                                    BloggerRecord bloggerRecord = new BloggerRecord();
                                    bloggerRecord.blogger = bloggerBean;
                                    // The visit time is carried in the record's note field.
                                    bloggerRecord.note = cursor.getString(11);
                                    dataList.add(bloggerRecord);
                                }
                                // Cursor, database and helper are closed here, after the loop has
                                // copied every row into dataList.
                                cursor.close();
                                db.close();
                                dbHelper.close();
                                // The adapter gets the list even when it is empty, so a day
                                // without visits clears the previous day's entries.
                                fragment.adapter.setList(dataList);
                                if (dataList.isEmpty()) {
                                    tvDayTitle.setText(fragment.month + "月" + day + "日 暂无访问记录");
                                }
                            }
                            // A hit on a padding cell still ends the search, without selecting
                            // anything.
                            return true;
                        }
                    }
                }
            }
            return true;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the later events of the
        // gesture coming to this view, which the ACTION_UP check needs.
        return true;
    }
}
