/*
 * Draws one month as a Monday-first grid of rounded cells, seven columns wide, where datesList and
 * countMap are keyed by two-digit day strings such as "05". A day with a record is drawn solid, or
 * in heat mode with its alpha scaled by its count. A day without a record can show a
 * half-transparent temporary mark when tempType is 1 (weekdays) or 2 (days of the month);
 * tempValue is parsed again on each draw. When year and month are both positive, updateCalendar
 * uses them; otherwise it uses the current month.
 */
package com.quasavik.mylibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quasavik.mylibrary.R;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 带临时标记功能的月历热力图
 * 临时标记类型：
 * TEMP_NONE(0) - 普通模式
 * TEMP_WEEKLY(1) - 每周模式 tempValue: "一,二,三,四,五,六,日"
 * TEMP_MONTHLY(2) - 每月模式 tempValue: "1,2,3,4,5,6,7,8,9,10..." 
 * 热力图模式由 setHeatMapMode 单独切换
 */
public class HeatMapView5 extends View {

    // 尺寸参数
    public int cellSize = 40;
    public int itemSpacing = 10;       // 两格之间的空隙（px）
    public boolean heatMapMode = false;           // 是否处于热力图模式
    /**
     * Opaque green until setBaseColor or setColorData is called; filledPaint and tempPaint both
     * derive from it.
     */
    public int baseColor = 0xFF00FF00;           // 热力图模式下的基色

    // 热力图模式下的最大频数，用来归一化 0~1 之间
    public int maxCount = 1;

    // 日历所覆盖的年、月（月份 1~12），-1 表示使用当前月
    public int year = -1, month = -1;

    // 该月1号是星期几的索引，0 表示周一，1 表示周二，…，6 表示周日
    public int firstDayOffset;

    // 当前显示的模式
    public int tempType = 0;      // 临时标记类型
    /**
     * Tokens are split on commas, full-width commas, the enumeration comma or whitespace. Weekly
     * tokens are the Chinese characters for Monday through Sunday.
     */
    public String tempValue = ""; // 临时标记值
    
    // 实心画笔（有记录的格子）
    public final Paint filledPaint = new Paint();
    // 空白画笔（无记录的格子）
    public final Paint emptyPaint;
    // 透明画笔（补位的空白格子）
    public final Paint blankPaint;
    // 临时标记画笔
    public final Paint tempPaint;

    // 有记录的日期（"01"~"31"）列表
    public List datesList;

    // 热力图模式下：日期字符串（"01"~"31"）→ 当天记录数
    public final HashMap countMap;


    /**
     * Computes the current month's layout straight away, since year and month start at -1.
     */
    public HeatMapView5(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化画笔
        filledPaint.setColor(baseColor);

        emptyPaint = new Paint();
        emptyPaint.setColor(getContext().getColor(R.color.color_bg_2));

        blankPaint = new Paint();
        blankPaint.setColor(Color.TRANSPARENT);

        // 临时标记画笔，半透明
        tempPaint = new Paint();
        tempPaint.setColor(withAlpha(baseColor, 127));

        // 初始化集合
        datesList = new ArrayList<>();
        countMap = new HashMap();

        // 重新计算 daysInMonth 和 firstDayOffset
        updateCalendar();
    }

    /**
     * 重新计算某年某月的总天数（daysInMonth）和该月1号是星期几（firstDayOffset）
     */
    public final void updateCalendar() {
        Calendar c = Calendar.getInstance();
        // Both fields must be positive to take effect, and month is 1-12 here before being
        // converted to Calendar's 0-11. After changing them, a caller has to call this method,
        // then requestLayout and invalidate, because nothing else reacts to the fields.
        if(year > 0 && month > 0){
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month - 1);
        }

        c.set(Calendar.DAY_OF_MONTH, 1);
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 设 dayOfWeek = 1~7，1=周日，2=周一，…，7=周六
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        // 转成周一在前（0），周日在后（6）
        firstDayOffset = (dayOfWeek - Calendar.MONDAY + 7) % 7;
    }


    /**
     * Set by updateCalendar and read by onDraw and onMeasure.
     */
    public int daysInMonth;

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int totalCells = firstDayOffset + daysInMonth;
        int columns = 7;

        // Offset 5 with 31 days gives 36 cells and 6 rows.
        int rows = (totalCells + columns - 1) / columns; // =ceil(totalCells / 7)

        // 解析临时模式参数
        boolean[] weeklyHighlight = null;
        HashSet monthlyHighlight = null;

        // 每周模式解析 - 支持任意分隔符
        if (tempType == 1) { // TEMP_WEEKLY
            // Index 0 is Monday and 6 is Sunday, matching the grid columns; an empty tempValue
            // leaves every entry false.
            weeklyHighlight = new boolean[7];
            if (tempValue != null && !tempValue.trim().isEmpty()) {
                String[] weekKeyWords = {"一", "二", "三", "四", "五", "六", "日"};
                HashSet targetDays = new HashSet<>();
                // Tokens for Monday and Wednesday, in any mix of separators, mark columns 0 and 2.
                String[] parts = tempValue.split("[,，、\\s]+"); // 支持中英文逗号、顿号、空格等分隔符
                for (String part : parts) {
                    targetDays.add(part.trim());
                }
                for (int i = 0; i < 7; i++) {
                    weeklyHighlight[i] = targetDays.contains(weekKeyWords[i]);
                }
            }
        }
        
        // 每月模式解析 - 支持任意分隔符
        if (tempType == 2) { // TEMP_MONTHLY
            monthlyHighlight = new HashSet<>();
            if (tempValue != null && !tempValue.trim().isEmpty()) {
                String[] parts = tempValue.split("[,，、\\s]+"); // 支持中英文逗号、顿号、空格等分隔符
                for (String part : parts) {
                    try {
                        // Tokens that do not parse are skipped, so "1,x,15" marks days 1 and 15.
                        monthlyHighlight.add(Integer.parseInt(part.trim()));
                    } catch (NumberFormatException e) {
                        // 忽略无效的数字
                    }
                }
            }
        }

        int day = 1;
        for(int row = 0; row < rows; row++){
            for(int col = 0; col < columns; col++){
                int cellIndex = row * columns + col;

                if( cellIndex < firstDayOffset ){
                    // 本月 1 号之前，都用 blankPaint（透明）
                    drawCell(canvas, col, row, blankPaint);

                }else if( cellIndex < firstDayOffset + daysInMonth ){
                    // 本月范围内，日期 = cellIndex - firstDayOffset + 1
                    String tag = day < 10 ? StringUtils.concat("0", day) : String.valueOf(day);
                    // Uses the same zero-padded tag as the countMap keys, so callers must pass
                    // "01" rather than "1".
                    boolean hasRecord = datesList.contains(tag);
                    Integer count = (Integer) countMap.get(tag);
                    boolean isTempHighlight = false;
                    
                    // 临时标记高亮
                    if(tempType == 1 && weeklyHighlight != null){ // TEMP_WEEKLY
                        // 列从周一开始，列号即星期索引
                        int dayOfWeek = cellIndex % columns;
                        // Columns start on Monday, so cellIndex % 7 is the weekday index.
                        if(dayOfWeek >= 0 && dayOfWeek < 7){
                            isTempHighlight = weeklyHighlight[dayOfWeek];
                        }
                    }else if(tempType == 2 && monthlyHighlight != null){ // TEMP_MONTHLY
                        isTempHighlight = monthlyHighlight.contains(day);
                    }

                    Paint paint;

                    // A record always wins. Temporary marks only color days without a record, and
                    // only outside heat mode.
                    if(hasRecord){
                        if(heatMapMode && count != null && count > 0){
                            Paint gradient = new Paint(filledPaint);
                            float ratio = (float) count / (float) maxCount;
                            // Clamped to 0.3-1 so faint days stay visible: count 1 of max 5 gives
                            // 0.2, raised to 0.3 and alpha 76, and count 3 of max 4 gives alpha
                            // 191.
                            ratio = Math.max(0.3f, Math.min(1f, ratio));
                            int alpha = (int) (255 * ratio);
                            gradient.setColor(withAlpha(baseColor, alpha));
                            paint = gradient;
                        }else{
                            paint = filledPaint;
                        }
                    }else{
                        if(heatMapMode){
                            paint = emptyPaint;
                        }else if(tempType == 1 || tempType == 2){ // TEMP_WEEKLY 或 TEMP_MONTHLY
                            paint = isTempHighlight ? tempPaint : emptyPaint;
                        }else{
                            paint = emptyPaint;
                        }
                    }

                    drawCell(canvas, col, row, paint);
                    day++;

                }else{
                    // 下一个月的天数，同样补空
                    drawCell(canvas, col, row, blankPaint);
                }
            }
        }
    }

    /**
     * 把 (col, row) 对应的网格位置绘制成一个圆角矩形
     * 位置计算：左上角 = (col * (cellSize + itemSpacing), row * (cellSize + itemSpacing))
     */
    public final void drawCell(Canvas canvas, int col, int row, Paint p) {
        float left = col * (cellSize + itemSpacing);
        float top = row * (cellSize + itemSpacing);
        canvas.drawRoundRect(
                left,
                top,
                left + cellSize,
                top + cellSize,
                cellSize / 4f,  // rx
                cellSize / 4f,  // ry
                p
        );
    }

    /**
     * 根据格子大小与列／行数，计算需要的宽高并 setMeasuredDimension
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 7 列 + 6 个间隔，计算宽度
        int columns = 7;
        // With 40 px cells, 10 px spacing and 6 rows: 7 * 40 + 6 * 10 = 340 px wide by 6 * 40 + 5
        // * 10 = 290 px tall. There is no outer margin, which matches drawCell.
        int rows = (firstDayOffset + daysInMonth + columns - 1) / columns; // = ceil(total/7)

        int desiredWidth = columns * cellSize + (columns - 1) * itemSpacing;
        int desiredHeight = rows * cellSize + Math.max(0, rows - 1) * itemSpacing;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }



    /**
     * 设置热力图模式下的基色
     */
    public void setBaseColor(int color) {
        this.baseColor = color;
        filledPaint.setColor(baseColor);
        // The temporary-mark paint follows the base color at alpha 127.
        tempPaint.setColor(withAlpha(baseColor, 127));
        invalidate();
    }

    /**
     * 通过字符串设置基色
     */
    public void setColorData(String color) {
        this.baseColor = Color.parseColor(color);
        filledPaint.setColor(baseColor);
        tempPaint.setColor(withAlpha(baseColor, 127));
        invalidate();
    }


    

    /**
     * 外部调用 setDatesWithData 传入有记录的日期列表。
     * 会重置 datesList，同时统计 countMap（用于热力图模式）。
     */
    public void setDatesWithData(List<String> dates) {
        this.datesList = dates;

        // 热力图模式下重新统计
        countMap.clear();
        // Counting repeats: ["05", "05", "12"] gives 05 = 2, 12 = 1 and maxCount 2. maxCount never
        // drops below 1.
        maxCount = 1;
        for(String s : dates){
            Integer cnt = (Integer) countMap.get(s);
            if(cnt == null){
                countMap.put(s, 1);
            }else{
                countMap.put(s, cnt + 1);
                if(cnt + 1 > maxCount){
                    maxCount = cnt + 1;
                }
            }
        }
        invalidate();
    }

    /**
     * 切换“是否进入热力图模式”
     */
    public void setHeatMapMode(boolean enable) {
        this.heatMapMode = enable;
        invalidate();
    }
    
    /**
     * 临时标记：设置类型
     * @param type 标记类型：0-无，1-每周，2-每月
     */
    public void setTempType(int type) {
        this.tempType = type;
        invalidate();
    }
    
    /**
     * 临时标记：设置值
     * @param value 标记值，格式根据类型而定
     *              每周：一,三,五（中文星期几）
     *              每月：1,2,3,10,11（具体日期号码）
     */
    public void setTempValue(String value) {
        // null becomes an empty string, which onDraw treats as no marked days.
        this.tempValue = value != null ? value : "";
        invalidate();
    }
    
    /**
     * 获取当前模式设置
     */
    public String getCurrentSettings() {
        return "isHeatMapMode: " + heatMapMode + 
               ", tempType: " + tempType + 
               ", tempValue: " + tempValue + 
               ", datesCount: " + datesList.size();
    }
    
    // 辅助函数：给颜色添加透明度
    public static int withAlpha(int color, int alpha) {
        // Clamps alpha to 0-255 before shifting it into the top byte, so withAlpha(0xFF00FF00,
        // 127) is 0x7F00FF00.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }
    
    /**
     * 设置单元格大小（像素）
     */
    public void setCellSize(int size) {
        this.cellSize = size;
        // requestLayout because onMeasure depends on cellSize, and invalidate so cells are drawn
        // at the new size.
        requestLayout();
        invalidate();
    }
    
    /**
     * 设置单元格间隔（像素）
     */
    public void setItemSpacing(int spacing) {
        // Negative spacing is raised to 0, which keeps onMeasure's width from shrinking below
        // seven cells.
        this.itemSpacing = Math.max(0, spacing);
        requestLayout();
        invalidate();
    }
    
    /**
     * 设置单元格间隔（像素）
     */
    public void setSpacing(int spacing) {
        // Same clamping and relayout as setItemSpacing.
        setItemSpacing(spacing);
    }
    
    /**
     * 获取当前间隔设置
     */
    public int getItemSpacing() {
        return itemSpacing;
    }
}
