/*
 * Draws bill category totals as nested proportional rectangles and opens a bottom-sheet list of a
 * category's bills when its rectangle is tapped. onDraw sorts a copy of data with
 * HitCircleComparator, sums the amounts and hands the whole view to splitAndDraw. splitAndDraw
 * gives the first item its share of the longer side and recurses on the rest, while drawCell fills
 * each piece and records it in hitRects. onTouchEvent tests touches against those records, so taps
 * only work after a draw.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.bill.ui.BillFilterListener;
import app.bill.ui.BillMonthFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTypeStat;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProportionRectView extends View {

    public List<BillTypeStat> data = new ArrayList<>();
    /**
     * Rebuilt on every draw with one entry per drawn cell; onTouchEvent acts on the first entry
     * containing the touch.
     */
    public final ArrayList<HitRect> hitRects = new ArrayList<>();
    public PlaceholderInterface rectClickListener;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final ArrayList<Integer> colors;
    /**
     * Gap between neighbouring cells, 4dp; each side of a split gives up half.
     */
    public final float padding;
    public final float minHeight;
    /**
     * A cell must be wider than this and taller than minLabelHeight to show its name.
     */
    public final float minLabelWidth;
    public final float minLabelHeight;

    public ProportionRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        padding = 4 * density;
        minHeight = 60 * density;
        minLabelWidth = 80 * density;
        minLabelHeight = 40 * density;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getColor(R.color.black));
        // Uses scaledDensity so the 14sp text follows the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);

        colors = com.bumptech.glide.c_2.B();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Height is computed only when it is not exact: 60dp with no data, otherwise derived from
        // the width: 0.6 of it.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            int desired = data.isEmpty()
                    ? (int) minHeight
                    : (int) (width * 0.6f);
            height = mode == MeasureSpec.AT_MOST ? Math.min(desired, height) : desired;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0 || data.isEmpty()) {
            return;
        }

        hitRects.clear();

        List<BillTypeStat> sorted = new ArrayList<>(data);
        // Sorting a copy leaves the caller's list order untouched.
        Collections.sort(sorted, new HitCircleComparator(1));

        double total = 0;
        for (BillTypeStat item : sorted) {
            total += item.amount;
        }
        // A zero sum would make every ratio divide by zero, so nothing is drawn.
        if (total == 0) return;

        RectF bounds = new RectF(0, 0, getWidth() - 0, getHeight() - 0);
        splitAndDraw(canvas, sorted, bounds, total, 0);
    }

    /**
     * Returns the colour index after the last cell drawn, one per cell, so consecutive items get
     * consecutive palette entries.
     */
    public final int splitAndDraw(Canvas canvas, List<BillTypeStat> items,
                                  RectF bounds, double total, int colorIndex) {
        if (items.isEmpty() || bounds.width() <= 0 || bounds.height() <= 0) {
            return colorIndex;
        }

        if (items.size() == 1) {
            drawCell(canvas, items.get(0), bounds, colorIndex);
            return colorIndex + 1;
        }

        // Example: 400 by 200 bounds with amounts 60, 30 and 10 split across the width, so the
        // first cell spans 0 to 238; the remaining 158 by 200 strip is taller than wide and is cut
        // at 75% of its height, giving rows 0 to 148 and 152 to 200.
        boolean splitH = bounds.width() > bounds.height();

        BillTypeStat first = items.get(0);
        double firstValue = first.amount;
        // The remainder becomes the total of the recursive call, so each later ratio is relative
        // to what is left.
        double remainValue = total - firstValue;
        float ratio = (float) (firstValue / total);

        if (splitH) {
            float splitX = bounds.left + ratio * bounds.width();
            RectF left = new RectF(bounds.left, bounds.top,
                    splitX - padding / 2, bounds.bottom);
            RectF right = new RectF(splitX + padding / 2, bounds.top,
                    bounds.right, bounds.bottom);
            drawCell(canvas, first, left, colorIndex);
            return splitAndDraw(canvas, items.subList(1, items.size()), right,
                    remainValue, colorIndex + 1);
        } else {
            float splitY = bounds.top + ratio * bounds.height();
            RectF top = new RectF(bounds.left, bounds.top,
                    bounds.right, splitY - padding / 2);
            RectF bottom = new RectF(bounds.left, splitY + padding / 2,
                    bounds.right, bounds.bottom);
            drawCell(canvas, first, top, colorIndex);
            return splitAndDraw(canvas, items.subList(1, items.size()), bottom,
                    remainValue, colorIndex + 1);
        }
    }

    public final void drawCell(Canvas canvas, BillTypeStat item, RectF rect, int colorIndex) {
        // Items past the end of the palette are filled white.
        int color = colorIndex < colors.size()
                ? colors.get(colorIndex)
                : getContext().getColor(R.color.white);
        fillPaint.setColor(color);

        // 画填充矩形
        canvas.drawRect(rect, fillPaint);

        // 区域足够大时画文字
        if (rect.width() > minLabelWidth && rect.height() > minLabelHeight) {
            String name = item.name;
            // 去掉父类名前缀："父类名-子类名" → "子类名"
            if (name.contains("-")) {
                // Only the second part is kept, so "a-b-c" shows "b"; "a-" splits into one part
                // and stays as is, and "-" yields no parts.
                String[] parts = name.split("-");
                if (parts.length > 1) name = parts[1];
            }
            float cx = rect.centerX();
            float cy = rect.centerY();
            // Moving the baseline down a third of the text size roughly centres the text
            // vertically.
            canvas.drawText(name, cx, cy + textPaint.getTextSize() / 3f, textPaint);
        }

        // 保存点击命中区域
        HitRect hitRect = new HitRect();
        hitRect.rect = rect;
        hitRect.stat = item;
        hitRects.add(hitRect);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Acts on down, not up, and consumes the event whenever a cell is hit, with or without a
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            for (HitRect hr : hitRects) {
                if (hr.rect.contains(x, y)) {
                    if (rectClickListener != null) {
                        // The listener is cast to BillFilterListener, whose fragment supplies the
                        // context and activity for the popup.
                        BillFilterListener billFilterListener = (BillFilterListener) rectClickListener;
                        int defaultType = BillMonthFragment.DEFAULT_TYPE;
                        Fragment fragment = billFilterListener.fragment;
                        BillTypeStat clicked = hr.stat;
                        List billBeans = clicked.bills;
                        // 没有账单时不弹出列表
                        if (billBeans == null || billBeans.isEmpty()) return true;
                        BillQuadrantListBottomPop bottomSheetDialogFragment = new BillQuadrantListBottomPop(fragment.requireContext(), fragment.requireActivity(), billBeans);
                        bottomSheetDialogFragment.setOnItemClickListener(new ActionDispatcher(fragment, bottomSheetDialogFragment, 2));
                        fragment.getActivity();
                        // Popup options: destroyed on dismiss, draggable, and closed by the back
                        // button.
                        XPopup.Builder popupBuilder = new XPopup.Builder();
                        PopupInfo popupInfo = popupBuilder.popupInfo;
                        popupInfo.isDestroyOnDismiss = true;
                        popupInfo.enableDrag = true;
                        popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                        bottomSheetDialogFragment.popupInfo = popupInfo;
                        bottomSheetDialogFragment.show();
                    }
                    return true;
                }
            }
        }
        // Touches outside every cell, and all non-down events, get the default handling.
        return super.onTouchEvent(event);
    }

    public void setOnRectClickListener(PlaceholderInterface listener) {
        this.rectClickListener = listener;
    }

    /**
     * The list is kept by reference; requestLayout is needed because the measured height depends
     * on whether data is empty.
     */
    public void setData(List<BillTypeStat> data) {
        this.data = data;
        requestLayout();
        invalidate();
    }
}
