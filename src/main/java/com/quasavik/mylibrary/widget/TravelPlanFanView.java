/*
 * Draws up to three images as rounded cards fanned around a shared pivot at the bottom center.
 * setImagePaths resets the slots, records how many cards to show and starts one Glide bitmap load
 * per card into a FanBitmapTarget tied to that slot's index. onMeasure and onDraw both derive
 * their geometry from getRotationAngle, so the measured size leaves room for the outermost rotated
 * cards.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.net.AppUtils;

import java.util.List;

public class TravelPlanFanView extends View {

    /**
     * One paint serves all cards; onDraw replaces its shader for each card.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF cardRect = new RectF();
    public final Matrix matrix = new Matrix();

    /**
     * Number of cards in use, 0 to 3; slots at or above it are neither measured nor drawn.
     */
    public int imageCount;
    public final int cardWidth;
    public final int cardHeight;
    public final float cornerRadius;

    /**
     * One slot per card index; onDraw skips a slot that is null or recycled.
     */
    public final Bitmap[] bitmaps = new Bitmap[3];

    public final FanBitmapTarget[] imageTargets = new FanBitmapTarget[3];

    public TravelPlanFanView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        cardWidth = AppUtils.dpToPx(context, 56.0F);
        cardHeight = AppUtils.dpToPx(context, 80.0F);
        cornerRadius = AppUtils.dpToPx(context, 6.0F);
    }

    // 每张卡片相对中心依次偏转 14 度
    public final float getRotationAngle(int index) {
        // With three cards the angles are -14, 0 and 14 degrees; with two they are -7 and 7; a
        // single card stays upright.
        return (index - (imageCount - 1) / 2f) * 14f;
    }

    /**
     * A card turned by angle a reaches cardHeight·cos a + cardWidth/2·sin a above the pivot. For a
     * 56 by 80 px card at 14 degrees that is 77.6 + 6.8 = 84.4, rounded up to 85. The result is
     * never less than cardHeight.
     */
    public final int getFanHeight() {
        double max = cardHeight;

        for (int index = 0; index < imageCount; index++) {
            double radians = Math.toRadians(Math.abs(getRotationAngle(index)));
            double top = cardHeight * Math.cos(radians);
            double side = (cardWidth / 2.0) * Math.sin(radians);

            double bottom = top + side;

            if (bottom > max) {
                max = bottom;
            }
        }

        return (int) Math.ceil(max);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageCount == 0) return;

        float centerX = getWidth() / 2f;
        // The pivot sits at the fan height, so the highest card corner just meets the top of the
        // view.
        float baseY = getFanHeight();

        for (int index = 0; index < imageCount; index++) {
            Bitmap bitmap = bitmaps[index];
            if (bitmap == null || bitmap.isRecycled()) continue;

            // Center-crop: the larger ratio makes the bitmap cover the card. A 112 by 112 bitmap
            // on a 56 by 80 card scales by max(0.5, 0.714) = 0.714 to 80 by 80, and the x offset
            // (56 - 80) / 2 = -12 trims 12 px from each side.
            float scale = Math.max(
                    cardWidth / (float) bitmap.getWidth(),
                    cardHeight / (float) bitmap.getHeight()
            );

            // Every card starts as the same upright rectangle with its bottom edge on the pivot;
            // only the canvas rotation sets them apart.
            cardRect.set(
                    centerX - cardWidth / 2f,
                    baseY - cardHeight,
                    centerX + cardWidth / 2f,
                    baseY
            );

            matrix.setScale(scale, scale);
            matrix.postTranslate(
                    cardRect.left + (cardWidth - bitmap.getWidth() * scale) / 2f,
                    cardRect.top + (cardHeight - bitmap.getHeight() * scale) / 2f
            );

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            // save and restore stop each rotation from adding to the next; higher indexes are
            // drawn over lower ones.
            canvas.save();
            canvas.rotate(getRotationAngle(index), centerX, baseY);
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, paint);
            canvas.restore();
        }
    }

    /**
     * A rotated card reaches cardWidth/2·cos a + cardHeight·sin a from the center. For a 56 by 80
     * card at 14 degrees that is 27.2 + 19.4 = 46.5, so the width is ceil(93.0) = 94. With no
     * cards the width is cardWidth.
     */
    private int getFanWidth() {
        double half = cardWidth / 2.0;

        for (int index = 0; index < imageCount; index++) {
            double radians = Math.toRadians(Math.abs(getRotationAngle(index)));
            double extent = (cardWidth / 2.0) * Math.cos(radians) + cardHeight * Math.sin(radians);

            if (extent > half) {
                half = extent;
            }
        }

        return (int) Math.ceil(half * 2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getFanWidth(), widthMeasureSpec);
        int height = 0;

        // The lower corner of a rotated card dips cardWidth/2·sin a below the pivot, so that
        // amount is added under the fan height: 85 + ceil(6.77) = 92 in the 14-degree example.
        // With no cards the wanted height is 0.
        if (imageCount != 0) {
            int baseHeight = getFanHeight();
            double maxBottom = 0;

            for (int index = 0; index < imageCount; index++) {
                double radians = Math.toRadians(Math.abs(getRotationAngle(index)));
                double sideOffset = (cardWidth / 2.0) * Math.sin(radians);

                if (sideOffset > maxBottom) {
                    maxBottom = sideOffset;
                }
            }

            height = baseHeight + (int) Math.ceil(maxBottom);
        }

        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }


    /**
     * Old targets are cleared first, so a load still running for an earlier list cannot fill a
     * slot of the new one. requestLayout follows because the measured size depends on imageCount.
     * A null list shows nothing, and beyond three paths only the first three load.
     */
    public void setImagePaths(List<String> paths) {
        FanBitmapTarget[] targets = imageTargets;
        for (int index = 0; index < 3; index++) {
            if (targets[index] != null) {
                Glide.with(getContext()).clear(targets[index]);
                targets[index] = null;
            }
            bitmaps[index] = null;
        }

        if (paths == null) {
            imageCount = 0;
        } else {
            imageCount = Math.min(paths.size(), 3);
        }

        requestLayout();
        invalidate();

        for (int index = 0; index < imageCount; index++) {
            FanBitmapTarget imageTarget = new FanBitmapTarget(this, cardWidth, cardHeight, index);
            targets[index] = imageTarget;

            RequestManager requestManager = Glide.with(getContext());
            RequestBuilder<Bitmap> request = requestManager.asBitmap().load(paths.get(index));
            request.into(imageTarget);
        }
    }
}
