/*
 * Zooms and pans a target view horizontally by widening its layout width to scale times the
 * container width and shifting it with translationX, which is kept between minTranslationX and 0.
 * Touches on the RecyclerView go to a TouchHandler, and pinch gestures go to a
 * ScaleGestureDetector with a GestureScaleListener; both are given this controller, and a
 * ResultRunnable is posted to the target at construction. applyTransform resizes, clamps and
 * reports the state to the listener, and setScale wraps it with notifications switched off.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.GestureScaleListener;

import app.network.ResultRunnable;
import app.listeners.TouchHandler;

/**
 * 缩放与拖动控制器
 */
public final class ZoomPanController {
    public final View target;
    public OnTransformListener listener;
    /**
     * 1 means unzoomed; setScale keeps the value within 1..3.
     */
    public float scale = 1f;
    public float translationX = 0f;
    /**
     * The leftmost allowed translation, 0 or negative: the container width minus the content
     * width.
     */
    public float minTranslationX = 0f;

    public final ScaleGestureDetector scaleDetector;
    public float lastTouchX = 0f;
    public float lastTouchY = 0f;
    /** Raw screen position of the last ACTION_DOWN; a move past touchSlop from it starts a drag. */
    public float downX, downY;
    public float lastDistance = 0f;
    public boolean dragging = false;
    public int activePointerId = 0;

    /**
     * MATCH_PARENT until changed; applyTransform uses these as the unzoomed size and keeps
     * fixedHeight at every scale.
     */
    public int fixedWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int fixedHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    public boolean suppressNotify = false;  // 为 true 时不回调监听器

    public final int touchSlop;

    public ZoomPanController(RecyclerView recyclerView, View target) {
        this.target = target;

        // 初始化触摸控制器
        GestureScaleListener scaleListener = new GestureScaleListener(this);
        Context context = recyclerView.getContext();
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        // Minimum movement in pixels before a touch counts as a drag, scaled for the device and
        // read from the RecyclerView's context.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 初始化状态
        target.post(new ResultRunnable(this, target, 3));
        recyclerView.setOnTouchListener(new TouchHandler(this, 9));
    }

    /**
     * 强制设置缩放适配（静默设置，不触发回调）
     */
    public final void setScale(float s, float trans) {
        if (target == null) return;
        suppressNotify = true;
        // The finally block resets suppressNotify even if applyTransform throws, so later changes
        // still reach the listener. Example: setScale(5, -100) stores scale 3, and setScale(0.5,
        // x) stores 1, after which applyTransform sets translation to 0.
        try {
            scale = Math.max(1f, Math.min(s, 3f)); // 限制缩放范围

            // 直接设置平移值，然后调用 applyTransform()（内部会调用 notifyTransformChanged）
            this.translationX = trans;
            applyTransform();
        } finally {
            suppressNotify = false;
        }
    }

    /**
     * 应用当前的缩放与平移
     */
    public final void applyTransform() {
        if (target == null) return;

        boolean sizeChanged = false;
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp != null) {
            int nextWidth = fixedWidth;  // 宽度固定为父容器宽
            int nextHeight = fixedHeight; // 高度固定为父容器高

            // The 1.001 threshold keeps tiny rounding above 1 from resizing; at scale 2 with a 400
            // px container, the width becomes 800.
            if (scale > 1.001f) {
                nextWidth = Math.round(getContainerWidth() * scale);
            }
            // setLayoutParams is called only when the size actually differs, so panning at a fixed
            // zoom does not trigger a relayout.
            if (lp.width != nextWidth || lp.height != nextHeight) {
                lp.width = nextWidth;
                lp.height = nextHeight;
                target.setLayoutParams(lp);
                sizeChanged = true;
            }
        }

        // 尺寸变化或未放大时重新计算平移范围
        if (sizeChanged || scale <= 1.001f) {
            // Clamping runs only when the size changed or the view is unzoomed, and at an
            // unchanged zoom translationX is applied as set. Example: container 400 and scale 2
            // give content 800 and minTranslationX -400, so the translation is clamped to -400..0.
            float containerWidth = getContainerWidth();
            float contentWidth = containerWidth * scale;
            minTranslationX = Math.min(0f, containerWidth - contentWidth);

            // A scale between 1 and 1.001 still enters the clamp branch, where minTranslationX is
            // about 0.
            if (scale <= 1f) {
                translationX = 0f; // 无缩放时平移归零
            } else {
                // 仅在放大时才允许平移，使用累积的 translationX
                translationX = Math.max(minTranslationX, Math.min(translationX, 0f));
            }
        }

        // The translation is applied after the layout change and the listener is told last, so the
        // listener sees the clamped value.
        target.setTranslationX(translationX);
        notifyTransformChanged();
    }

    public final void setHardwareLayer(boolean enable) {
        if (target == null) return;
        // true puts the target in a hardware layer; false removes any layer.
        target.setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    /**
     * 获取父窗口的宽度
     */
    public final int getContainerWidth() {
        // The parent's width is preferred; if the parent is not a View or has width 0, for example
        // before layout, the target's own width is used.
        if (target == null) return 0;
        ViewParent parent = target.getParent();
        int containerWidth = parent instanceof View ? ((View) parent).getWidth() : 0;

        if (containerWidth <= 0) {
            return target.getWidth();
        }
        return Math.max(containerWidth, 0);
    }

    /**
     * 检查当前是否为竖屏
     */
    public final boolean isPortrait() {
        int orientation = target.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 通知后续处理
     */
    public final void notifyTransformChanged() {
        // Notifications are skipped while setScale runs, and when no listener is set.
        if (!suppressNotify && listener != null) {
            listener.onTransformChanged(scale, translationX);
        }
    }
}
