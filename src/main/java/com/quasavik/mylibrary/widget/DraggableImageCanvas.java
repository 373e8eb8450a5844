/*
 * Shows up to 25 images in a 5x5 grid of equal rounded cells on a black background that the user
 * can drag, with thin dark fades over each edge. setImagePaths pads the path list to 25 slots and
 * resets the live-photo flags. It then starts a Glide bitmap load for each non-null path through
 * loadImages and, while needsCentering holds, positions the grid so its middle cell is centred.
 * onDraw paints each cell whose bitmap in bitmapRefs is still alive, adding a live icon where
 * livePhotoFlags is true. onTouchEvent moves offsetX and offsetY once past the touch slop and
 * reports a tap's cell index to the click listener; setLivePhotoFlags has to follow setImagePaths,
 * which clears the flags.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.PictureCropTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DraggableImageCanvas extends View {

    /**
     * Cells per row and column; setImagePaths, setLivePhotoFlags and loadImages fill their lists
     * to IMAGE_COUNT slots.
     */
    private static final int GRID_COUNT = 5;
    private static final int IMAGE_COUNT = GRID_COUNT * GRID_COUNT;

    /**
     * One weak reference per cell at index row*5+col; because the references are weak a bitmap can
     * be collected, after which its cell shows only the background.
     */
    public final ArrayList<WeakReference<Bitmap>> bitmapRefs = new ArrayList<>();
    /**
     * After setImagePaths this holds IMAGE_COUNT entries, null for cells without an image.
     */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    public final ArrayList<Boolean> livePhotoFlags = new ArrayList<>();
    public final Paint backgroundPaint;
    public final Paint bitmapPaint;
    public final Paint fadePaint;

    public final float spacing;
    public final float cornerRadius;
    public final HandlerThread loaderThread;
    public final Handler loaderHandler;
    public final com.bumptech.glide.RequestManager requestManager;

    public Bitmap liveIcon;

    public float offsetX = 0f, offsetY = 0f;
    public float lastTouchX, lastTouchY;
    public boolean dragging = false;
    /**
     * Set to the list size when loadImages starts and lowered once for each null path; a redraw is
     * requested, from any thread, when it reaches zero there.
     */
    public final AtomicInteger pendingLoads = new AtomicInteger(0);

    /**
     * Cell size in pixels; the constructor and setImageHeightPx both set the width to two thirds
     * of the height.
     */
    public float imageHeight;
    public float imageWidth;
    /**
     * While true, each setImagePaths call re-centres the grid; setImageHeightPx sets it false and
     * no method of this class sets it back.
     */
    public boolean needsCentering = true;

    public IndexSelectListener clickListener;

    public void setOnImageClickListener(IndexSelectListener listener) {
        this.clickListener = listener;
    }

    public DraggableImageCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default cell: a third of the screen height minus 10dp, e.g. 2400 px at density 3 gives
        // 800 - 30 = 770 px high and about 513 px wide.
        float thirdOfScreen = context.getResources().getDisplayMetrics().heightPixels / 3.0f;
        imageHeight = thirdOfScreen - AppUtils.dpToPx(getContext(), 10f);
        imageWidth = imageHeight * 2f / 3f;

        spacing = dpToPx(context, 8);
        cornerRadius = dpToPx(context, 12);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getContext().getColor(R.color.black));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // Background thread with its own Looper; onDetachedFromWindow stops it.
        loaderThread = new HandlerThread("ImageLoader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        requestManager = com.bumptech.glide.Glide.with(context);

        fadePaint = new Paint();
        fadePaint.setStyle(Paint.Style.FILL);
    }

    public void setImagePaths(List<String> paths) {
        // A null list leaves the paths, flags and offsets as they were.
        if (paths == null) return;
        imagePaths.clear();
        bitmapRefs.clear();
        livePhotoFlags.clear();

        // Paths past 25 are ignored and missing ones become null slots, so index i maps to grid
        // cell i.
        int validSize = Math.min(paths.size(), IMAGE_COUNT);
        for (int i = 0; i < IMAGE_COUNT; i++) {
            String path = i < validSize ? paths.get(i) : null;
            imagePaths.add(path);
            // Flags are reset here, so any earlier setLivePhotoFlags call is lost.
            livePhotoFlags.add(false);
        }

        // The live icon is decoded once and reused until it is recycled.
        if (liveIcon == null || liveIcon.isRecycled()) {
            liveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_live_image);
        }

        loadImages(imagePaths);
        if (needsCentering) {
            // Center the middle cell of the grid, then clamp to the view bounds
            final float centerWidth = (float) getWidth() / 2f;
            final float centerHeight = (float) getHeight() / 2f;
            // Worked example: width 1080, cell 513.33 wide, spacing 24 gives offsetX = 540 - (2 *
            // 537.33 + 256.67) = -791.33.
            offsetX = centerWidth - (2 * (imageWidth + spacing) + imageWidth / 2);
            offsetY = centerHeight - (2 * (imageHeight + spacing) + imageHeight / 2);
            // Five cells plus four gaps: 5 * 537.33 - 24 = 2662.67 in the example.
            final float totalWidth = GRID_COUNT * (imageWidth + spacing) - spacing;
            final float totalHeight = GRID_COUNT * (imageHeight + spacing) - spacing;
            // A grid wider than the view is kept within [width - total, 0], here [-1582.67, 0], so
            // -791.33 stays and no gap opens at the sides; a narrower grid is simply centred.
            if (totalWidth > getWidth()) {
                offsetX = Math.min(0, Math.max(offsetX, getWidth() - totalWidth));
            } else {
                offsetX = (getWidth() - totalWidth) / 2f;
            }

            if (totalHeight > getHeight()) {
                offsetY = Math.min(0, Math.max(offsetY, getHeight() - totalHeight));
            } else {
                offsetY = (getHeight() - totalHeight) / 2f;
            }
        }
        invalidate();
    }

    public void setLivePhotoFlags(List<Boolean> flags) {
        livePhotoFlags.clear();
        if (flags == null) {
            for (int i = 0; i < IMAGE_COUNT; i++) {
                livePhotoFlags.add(false);
            }
            return;
        }

        int validSize = Math.min(flags.size(), IMAGE_COUNT);
        for (int i = 0; i < IMAGE_COUNT; i++) {
            // Only an explicit TRUE counts; null entries and slots past the list read as false.
            livePhotoFlags.add(i < validSize && Boolean.TRUE.equals(flags.get(i)));
        }
        invalidate();
    }

    public final void loadImages(ArrayList<String> paths) {
        // Every call starts from 25 empty references, so previously loaded bitmaps stop being
        // drawn.
        bitmapRefs.clear();
        for (int i = 0; i < IMAGE_COUNT; i++) {
            bitmapRefs.add(new WeakReference<>(null));
        }

        // Counts every slot, null ones included; called with imagePaths this starts at 25.
        pendingLoads.set(paths.size());

        for (int i = 0; i < Math.min(paths.size(), IMAGE_COUNT); i++) {
            final int index = i;
            String imgPath = paths.get(i);
            if (imgPath != null) {
                // Decoded at the cell's pixel size, cut to int, and centre-cropped to the cell
                // shape; BitmapLoadCallback gets this view and the slot index.
                final com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = requestManager
                        .asBitmap()
                        .load(imgPath)
                        .override((int) imageWidth, (int) imageHeight)
                        .centerCrop()
                        .listener(new BitmapLoadCallback(this,index));

                final PictureCropTarget target = new PictureCropTarget(this, 1);
                request.into(target);
            } else {
                // An empty slot counts as done at once.
                pendingLoads.decrementAndGet();
                if (pendingLoads.get() == 0) {
                    postInvalidate();
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued work before stopping the loader Looper, then forgets the bitmaps and asks
        // Glide to clear requests associated with this view.
        loaderHandler.removeCallbacksAndMessages(null);
        loaderThread.quitSafely();
        bitmapRefs.clear();
        requestManager.clear(this);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        for (int row = 0; row < GRID_COUNT; row++) {
            for (int col = 0; col < GRID_COUNT; col++) {
                int index = row * GRID_COUNT + col;
                // bitmapRefs is empty after detach or before the first load, and then every cell
                // is skipped.
                if (index >= bitmapRefs.size()) continue;

                Bitmap bitmap = null;
                if (bitmapRefs.get(index) != null) {
                    bitmap = bitmapRefs.get(index).get();
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    // Cell origin: column and row times cell size plus spacing, shifted by the
                    // drag offset.
                    float left = offsetX + col * (imageWidth + spacing);
                    float top = offsetY + row * (imageHeight + spacing);
                    float right = left + imageWidth;
                    float bottom = top + imageHeight;
                    RectF rect = new RectF(left, top, right, bottom);

                    // A fresh rounded path per cell clips the bitmap; the source rect covers the
                    // whole bitmap, so it is scaled to fill the cell.
                    Path path = new Path();
                    path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                    canvas.save();
                    canvas.clipPath(path);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, bitmapPaint);
                    canvas.restore();

                    // The live icon is 18dp square, inset 6dp from the cell's top-right corner.
                    if (index < livePhotoFlags.size() && Boolean.TRUE.equals(livePhotoFlags.get(index)) && liveIcon != null && !liveIcon.isRecycled()) {
                        float iconSize = dpToPx(getContext(), 18);
                        float iconPadding = dpToPx(getContext(), 6);
                        float iconLeft = right - iconSize - iconPadding;
                        float iconTop = top + iconPadding;
                        RectF iconRect = new RectF(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
                        canvas.drawBitmap(liveIcon, null, iconRect, bitmapPaint);
                    }
                }
            }
        }

        // 10dp bands along all four edges fade from the black_translate_2 colour at the edge to
        // transparent inward, drawn over the cells.
        int fadeLength = (int) dpToPx(getContext(), 10);

        LinearGradient leftGradient = new LinearGradient(0, 0, fadeLength, 0,
                new int[]{getContext().getColor(R.color.black_translate_2), 0},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);
        fadePaint.setShader(leftGradient);
        canvas.drawRect(0, 0, fadeLength, getHeight(), fadePaint);

        LinearGradient rightGradient = new LinearGradient(getWidth() - fadeLength, 0, getWidth(), 0,
                new int[]{0, getContext().getColor(R.color.black_translate_2)},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);
        fadePaint.setShader(rightGradient);
        canvas.drawRect(getWidth() - fadeLength, 0, getWidth(), getHeight(), fadePaint);

        LinearGradient topGradient = new LinearGradient(0, 0, 0, fadeLength,
                new int[]{getContext().getColor(R.color.black_translate_2), 0},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);
        fadePaint.setShader(topGradient);
        canvas.drawRect(0, 0, getWidth(), fadeLength, fadePaint);

        LinearGradient bottomGradient = new LinearGradient(0, getHeight() - fadeLength, 0, getHeight(),
                new int[]{0, getContext().getColor(R.color.black_translate_2)},
                new float[]{0f, 1f},
                Shader.TileMode.CLAMP);
        fadePaint.setShader(bottomGradient);
        canvas.drawRect(0, getHeight() - fadeLength, getWidth(), getHeight(), fadePaint);
    }

    public static float dpToPx(Context context, float dp) {
        // Dp times display density: 8dp at density 3 is 24 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                dragging = false;
                // Claiming the down makes the moves and the release arrive here.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = x - lastTouchX, dy = y - lastTouchY;
                    float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Squared distance against squared slop avoids a square root; once past it,
                    // the release will not count as a tap.
                    if (dx * dx + dy * dy > touchSlop * touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    // Moves by the step since the last event, then makes this point the new
                    // reference.
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    offsetX += dx;
                    offsetY += dy;
                    lastTouchX = x;
                    lastTouchY = y;
                    // Same clamp as in setImagePaths: a larger grid stays within [size - total, 0]
                    // on each axis, and a smaller one is held centred.
                    float totalWidth = GRID_COUNT * (imageWidth + spacing) - spacing;
                    float totalHeight = GRID_COUNT * (imageHeight + spacing) - spacing;

                    if (totalWidth > getWidth()) {
                        offsetX = Math.min(0, Math.max(offsetX, getWidth() - totalWidth));
                    } else {
                        offsetX = (getWidth() - totalWidth) / 2f;
                    }

                    if (totalHeight > getHeight()) {
                        offsetY = Math.min(0, Math.max(offsetY, getHeight() - totalHeight));
                    } else {
                        offsetY = (getHeight() - totalHeight) / 2f;
                    }
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A release without a drag is a tap, hit-tested in view coordinates against each
                // cell rectangle.
                if (!dragging) {
                    int clickedIndex = -1;

                    // The outer condition ends the row loop once the inner break has found a cell.
                    for (int row = 0; row < GRID_COUNT && clickedIndex == -1; row++) {
                        for (int col = 0; col < GRID_COUNT; col++) {
                            int i = row * GRID_COUNT + col;
                            // A slot matches as soon as bitmapRefs holds a reference for it,
                            // whether or not its bitmap has loaded; taps in the spacing or outside
                            // the grid match nothing.
                            if (i >= bitmapRefs.size() || bitmapRefs.get(i) == null) continue;
                            float left = offsetX + col * (imageWidth + spacing);
                            float top = offsetY + row * (imageHeight + spacing);
                            float right = left + imageWidth;
                            float bottom = top + imageHeight;
                            if (x >= left && x <= right && y >= top && y <= bottom) {
                                clickedIndex = i;
                                break;
                            }
                        }
                    }

                    if (clickedIndex != -1) {
                        if (clickListener != null) {
                            // The index is row*5+col, the same index used for paths and flags.
                            clickListener.onIndexSelected(clickedIndex);
                        }
                    }
                }
                dragging = false;
                return true;

            // A cancelled gesture ends the drag and fires no tap.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setImageHeightPx(float heightPx) {
        // Cells take the new height and a 2:3 width, every path is reloaded at that size, and
        // current offsets are kept, since later setImagePaths calls no longer re-centre.
        imageHeight = heightPx;
        imageWidth = heightPx * 2f / 3f;
        if (!imagePaths.isEmpty()) {
            loadImages(imagePaths);
        }

        needsCentering = false;
        invalidate();
    }
}
