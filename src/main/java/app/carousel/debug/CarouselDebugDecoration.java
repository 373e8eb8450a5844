/*
 * Item decoration that, after the list is drawn, strokes one vertical line for each entry in
 * keylines using a shared Paint whose width comes from a resource dimension.
 */
package app.carousel.debug;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.q1_2;
import androidx.recyclerview.widget.z0_2;

import graphics.ColorBlendUtils;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 在轮播列表上绘制关键线 (keyline) 参考线，用于调试。
 */
public final class CarouselDebugDecoration extends z0_2 {

    /**
     * Reused for every line; the constructor's width of 5 is replaced on each draw by the resource
     * dimension.
     */
    public final Paint debugPaint;
    /**
     * Set once in the constructor to an unmodifiable list, so nothing can be added to it later.
     */
    public final List keylines;

    public CarouselDebugDecoration() {
        Paint p = new Paint();
        this.debugPaint = p;
        this.keylines = Collections.unmodifiableList(new ArrayList<>());
        p.setStrokeWidth(5.0F);
        p.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, q1_2 state) {
        super.onDrawOver(canvas, parent, state);
        Paint paint = this.debugPaint;
        Resources res = parent.getResources();
        paint.setStrokeWidth(res.getDimension(R.dimen.m3_carousel_debug_keyline_width));

        // Each line runs at x = 0 from the layout manager's top padding down to its field o minus
        // bottom padding. The cast assumes a CarouselLayoutManager and throws ClassCastException
        // for any other manager.
        for (Keyline keyline : (List<Keyline>) this.keylines) {
            keyline.getClass();
            paint.setColor(ColorBlendUtils.blend(-65281, 0.0F, -16776961));
            keyline.getClass();
            c1_2 lm = parent.getLayoutManager();
            float leftOrTop = ((CarouselLayoutManager) lm).getPaddingTop();
            c1_2 lm2 = parent.getLayoutManager();
            CarouselLayoutManager clm = (CarouselLayoutManager) lm2;
            canvas.drawLine(0.0F, leftOrTop, 0.0F, clm.o - clm.getPaddingBottom(), paint);
        }
    }
}
