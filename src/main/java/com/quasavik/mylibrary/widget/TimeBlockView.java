/*
 * Lays out and draws a wrapping grid of equal rounded squares, one for each quarter of a
 * ChartPoint's y value, painted in that point's index colour. onMeasure sets the square size so
 * that eight fit in a row, then runs the same placement loop as onDraw to find the height. onDraw
 * relies on the blockWidth that onMeasure stores, so setTimeBlocks asks for both a new layout and
 * a redraw.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class TimeBlockView extends View {
    public List<ChartPoint> blocks;

    public final Paint blockPaint;
    /**
     * onMeasure overwrites this whenever there are blocks, so the starting 80 only holds until
     * then.
     */
    public int blockWidth = 80;              // 每个小块的宽度，单位px
    public final int blockGap = 30;          // 每个小块的间隔，单位px
    public final float blockRadius = 20;     // 每个小块的圆角，单位px

    public TimeBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化小块画笔
        blockPaint = new Paint();
        blockPaint.setAntiAlias(true);
    }

    public void setTimeBlocks(List<ChartPoint> blocks) {
        this.blocks = blocks;
        requestLayout();    // 請求重新測量
        invalidate();       // 請求重新繪製
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A null or empty list measures to zero height, so the view takes no vertical space.
        if (blocks == null || blocks.isEmpty()) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }

        // 測量邏輯
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // 根据宽度动态调整小块宽度
        blockWidth = (parentWidth - 9 * blockGap) / 8;       // 減去 9 個間隔的寬度，然後分成 8 個小塊
        // Eight squares and nine gaps fill one row. With a width of 1000px, blockWidth is (1000 -
        // 270) / 8 = 91, and a row uses 270 + 728 = 998px.
        int xPosition = blockGap;
        int yPosition = blockGap;

        for (ChartPoint point : blocks) {
            // 每隔 15 分鐘繪製小塊
            int segmentCount = (int) (point.y * 4.0);                      // 1小時 = 4個小塊（15分鐘為一個單位）
            // y is multiplied by 4 and truncated, so y = 1.6 gives 6 squares and any y below 0.25
            // gives none.
            for (int i = 0; i < segmentCount; i++) {
                // Wraps before any square whose right edge plus a trailing gap would pass the
                // width, moving down by one square plus one gap.
                if (xPosition + blockWidth + blockGap > parentWidth) {      // 換行邏輯
                    xPosition = blockGap;                                   // 重置水平位置
                    yPosition += blockWidth + blockGap;                     // 移動到下一行
                }
                xPosition += blockWidth + blockGap;
            }
        }

        // yPosition is the top of the last row, so one square and one bottom gap are added to get
        // the full height.
        setMeasuredDimension(parentWidth, yPosition + blockWidth + blockGap);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        // 繪製邏輯
        int xPosition = blockGap;  // 起始水平位置
        int yPosition = blockGap;  // 起始垂直位置
        int parentWidth = getWidth();

        for (ChartPoint point : blocks) {
            // The index value goes straight to setColor, so it must be a full ARGB colour.
            blockPaint.setColor(point.index);
            int segmentCount = (int) (point.y * 4.0);                      // 1小時 = 4個小塊（15分鐘為一個單位）
            for (int i = 0; i < segmentCount; i++) {
                // Wraps against the drawn width using the same rule as onMeasure, so the drawn
                // rows match the measured height.
                if (xPosition + blockWidth + blockGap > parentWidth) {      // 換行邏輯
                    xPosition = blockGap;                                   // 重置水平位置
                    yPosition += blockWidth + blockGap;                     // 移動到下一行
                }

                // 繪製圓角矩形
                canvas.drawRoundRect(new RectF(xPosition, yPosition, xPosition + blockWidth, yPosition + blockWidth), blockRadius, blockRadius, blockPaint);

                xPosition += blockWidth + blockGap;
            }
        }
    }
}
