/*
 * Lets the user trace a freehand stroke over a bitmap letterboxed into the view, and turns the
 * stroke's bounding box into a crop rectangle in bitmap pixels. fitBitmap computes the scale and
 * offsets that onDraw and getCropRectInBitmap both use to map between bitmap and view coordinates.
 * onTouchEvent appends points to two parallel lists and widens minX..maxY as the finger moves.
 * While the finger is down the raw path is drawn; after ACTION_UP the bounding box, clipped to the
 * displayed image, is drawn instead. setBitmap and onSizeChanged refit the bitmap so the offsets
 * match the current view size.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;

public class FreehandCropView extends View {
    /**
     * Screen pixels per bitmap pixel; together with offsetX and offsetY it maps coordinates as
     * view = offset + bitmap * scale.
     */
    public float scale = 1.0f;
    public float offsetX = 0, offsetY = 0;
    public Bitmap bitmap;
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint();
    /**
     * Touch points in view coordinates kept as parallel lists: index i of xPoints pairs with index
     * i of yPoints, so both are appended and cleared together.
     */
    public final ArrayList<Float> xPoints = new ArrayList<>();
    public final ArrayList<Float> yPoints = new ArrayList<>();
    /**
     * Bounding box of the touch points in view coordinates, seeded on ACTION_DOWN and only read
     * while isDrawing is true.
     */
    public float minX, minY, maxX, maxY;
    public boolean isDrawing = false, isFinished = false;

    public FreehandCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(getContext().getColor(R.color.color_red));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6f);
        strokePaint.setAntiAlias(true);
        backgroundPaint.setColor(getContext().getColor(R.color.black));
    }

    public final void fitBitmap(int vWidth, int vHeight) {
        if (bitmap == null || vWidth <= 0 || vHeight <= 0) return;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // The smaller ratio makes the whole bitmap fit and keeps its aspect; e.g. a 1000x500
        // bitmap in a 500x500 view gives scale 0.5, a 500x250 image, offsetX 0 and offsetY 125.
        scale = Math.min(vWidth / w, vHeight / h);
        offsetX = (vWidth - w * scale) / 2f;
        offsetY = (vHeight - h * scale) / 2f;
    }

    public final void reset() {
        isDrawing = false;
        isFinished = false;
        xPoints.clear();
        yPoints.clear();
        invalidate();
    }

    public Rect getCropRectInBitmap() {
        // Returns null when no stroke has begun since the last reset or no bitmap is set.
        if (!isDrawing || bitmap == null || xPoints.isEmpty()) return null;

        // 计算选择框在屏幕上的区域
        float left = Math.max(minX, offsetX);
        // Intersects the stroke's bounds with the on-screen image rectangle, so any part drawn
        // over the black bars is dropped.
        float right = Math.min(maxX, offsetX + bitmap.getWidth() * scale);
        float top = Math.max(minY, offsetY);
        float bottom = Math.min(maxY, offsetY + bitmap.getHeight() * scale);
        // A stroke lying entirely outside the image gives no overlap and returns null.
        if (right <= left || bottom <= top) return null;

        // 转化到Bitmap坐标下
        int bx = Math.round((left - offsetX) / scale);
        int by = Math.round((top - offsetY) / scale);
        int bw = Math.round((right - left) / scale);
        int bh = Math.round((bottom - top) / scale);

        // 钳制在 bitmap 范围内，避免越界
        bx = Math.max(0, Math.min(bx, bitmap.getWidth() - 1));
        by = Math.max(0, Math.min(by, bitmap.getHeight() - 1));
        // Width and height are clamped after bx and by, so the right and bottom edges stay inside
        // the bitmap, and they stay at least 1 so the Rect is never empty.
        bw = Math.max(1, Math.min(bw, bitmap.getWidth() - bx));
        bh = Math.max(1, Math.min(bh, bitmap.getHeight() - by));

        return new Rect(bx, by, bx + bw, by + bh);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view first, so the areas around the letterboxed bitmap are black.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // A recycled bitmap cannot be drawn, so it is skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(offsetX, offsetY,
                    offsetX + bitmap.getWidth() * scale,
                    offsetY + bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
        }

        // Needs at least two points, so a tap without movement draws nothing.
        if (isDrawing && xPoints.size() > 1) {
            if (!isFinished) {
                float px = xPoints.get(0), py = yPoints.get(0);
                for (int i = 1; i < xPoints.size(); i++) {
                    float cx = xPoints.get(i), cy = yPoints.get(i);
                    canvas.drawLine(px, py, cx, cy, strokePaint);
                    px = cx;
                    py = cy;
                }
            } else {
                // 选择框限制在图片显示区域内
                float left = minX, top = minY, right = maxX, bottom = maxY;
                // Uses the same clipping as getCropRectInBitmap, so the drawn box matches the
                // rectangle it returns.
                if (bitmap != null) {
                    left = Math.max(minX, offsetX);
                    right = Math.min(maxX, offsetX + bitmap.getWidth() * scale);
                    top = Math.max(minY, offsetY);
                    bottom = Math.min(maxY, offsetY + bitmap.getHeight() * scale);
                }
                canvas.drawRect(left, top, right, bottom, strokePaint);
            }
        }
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on every size change because scale and offsets depend on the view size; a bitmap
        // set before the first layout gets its fit here.
        fitBitmap(w, h);
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards the previous stroke; reset clears isDrawing, so it is set
                // again right after.
                reset();
                isDrawing = true;
                minX = maxX = x;
                minY = maxY = y;
                xPoints.add(x);
                yPoints.add(y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                xPoints.add(x);
                yPoints.add(y);
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Switches onDraw from the raw path to the clipped bounding box; the points and
                // bounds stay for getCropRectInBitmap.
                isFinished = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps its points and leaves isFinished false, so the raw
                // path stays on screen.
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        reset();
        // Before the first layout getWidth and getHeight are 0 and fitBitmap returns early;
        // onSizeChanged then does the fit.
        fitBitmap(getWidth(), getHeight());
        requestLayout();
        invalidate();
    }
}
