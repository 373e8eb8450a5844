/*
 * Wraps one scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the
 * pager may take over the touch stream. onInterceptTouchEvent finds the nearest ViewPager2
 * ancestor. When the first child can scroll along the pager's axis, it claims the gesture on
 * ACTION_DOWN, then on ACTION_MOVE releases it for gestures across that axis or for moves the
 * child can no longer follow. startX and startY carry the down position into later moves. Every
 * path returns the superclass result; the host only toggles requestDisallowInterceptTouchEvent on
 * its parent, which passes the flag up the ancestor chain.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 嵌套滚动辅助容器。
 * <p>
 * 主要用于解决 {@link androidx.viewpager2.widget.ViewPager2} 与
 * 可滚动子视图（如 RecyclerView、ScrollView）之间的手势冲突问题。
 * 通过监听触摸事件和滚动方向，动态控制父视图是否拦截事件。
 * </p>
 */
public class NestedScrollableHost extends FrameLayout {
    /**
     * 系统定义的“最小滑动距离阈值”（Scaled Touch Slop）
     * <p>
     * 该值表示用户在触摸屏幕时，手指需要移动至少多少像素，才会被系统认为是一次“滚动”操作，
     * 而不是一次点击。
     * </p>
     * <p>
     * 该值会根据设备的 DPI 自动缩放，确保在不同分辨率下行为一致。
     * </p>
     *
     * @see #onInterceptTouchEvent(MotionEvent)
     * @see ViewConfiguration#getScaledTouchSlop()
     */
    public final int touchSlop; // 最小滑动距离阈值（px）
    /**
     * These are written only on ACTION_DOWN, so each move's delta is measured from the start of
     * the gesture, not from the previous move.
     */
    public float startX; // ACTION_DOWN 时记录的起始点 X 坐标
    public float startY; // ACTION_DOWN 时记录的起始点 Y 坐标

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); // 初始化 touchSlop
    }

    /**
     * 获取当前布局中的第一个子视图。
     *
     * @return 子视图实例，若不存在子视图则返回 null
     */
    private View getChild() {
        // Only the first child is considered, and any later children never affect the decision.
        return this.getChildCount() > 0 ? this.getChildAt(0) : null;
    }

    /**
     * 判断子视图在指定方向上是否可以滚动。
     *
     * @param delta       手势移动的增量（>0 表示向右/向下，<0 表示向左/向上）
     * @param orientation 滚动方向（ViewPager2.ORIENTATION_HORIZONTAL 或 ORIENTATION_VERTICAL）
     * @return 若子视图可在该方向滚动返回 true，否则 false
     */
    public final boolean canScrollInOrientation(float delta, int orientation) {
        // 滚动方向与手势增量相反
        int direction = (int) -Math.signum(delta);

        View child = getChild();
        if (child == null) return false;

        // A finger moving right or down by 30 gives direction −1, which asks whether the content
        // can still scroll toward its start. Any orientation other than horizontal is checked
        // vertically.
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(direction);
        } else {
            return child.canScrollVertically(direction);
        }
    }

    /**
     * 拦截触摸事件，判断是否需要父视图接管滚动行为。
     * 在检测到显著滑动方向后通过 {@link ViewParent#requestDisallowInterceptTouchEvent(boolean)}
     * 控制父容器是否继续拦截事件。
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {

        ViewParent parent = getParent();
        // 查找最近的祖先 ViewPager2
        ViewPager2 parentViewPager = null;
        // Walks up through all ancestors, so the pager is found even when other containers sit
        // between it and this host.
        while(parent != null){
            if(parent instanceof ViewPager2){
                parentViewPager = (ViewPager2) parent;
                break;
            }
            parent = parent.getParent();
        }

        if (parentViewPager == null || getParent() == null) {
            return super.onInterceptTouchEvent(e);
        }

        int orientation = parentViewPager.getOrientation();

        // Probing with −1 and 1 checks both directions. A child that cannot scroll either way
        // along the pager's axis leaves the pager's default handling untouched.
        if (!canScrollInOrientation(-1f, orientation) && !canScrollInOrientation(1f, orientation)) {
            // 如果子视图在两个方向上都不可滚动，则不处理
            return super.onInterceptTouchEvent(e);
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                // Claiming the gesture at DOWN stops the pager from intercepting the first moves
                // before the direction of the gesture is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - startX;
                float dy = e.getY() - startY;
                boolean horizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

                // 带方向加权的滑动距离
                float adx = Math.abs(dx) * (horizontal ? 0.5f : 1f);
                float ady = Math.abs(dy) * (horizontal ? 1f : 0.5f);

                // Motion along the pager's axis is halved before comparison: on a horizontal
                // pager, dx 40 and dy 15 become 20 and 15, which passes a slop below 20 and counts
                // as motion along the axis. Until the slop is crossed, the claim made at DOWN
                // stays in place.
                if (adx > touchSlop || ady > touchSlop) {
                    // This is true exactly when the weighted motion runs mainly across the pager's
                    // axis (vertical on a horizontal pager, horizontal on a vertical one), and
                    // then ancestors are allowed to intercept.
                    if (horizontal == ady > adx) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        float scaledDelta = horizontal ? dx : dy;
                        // For motion along the axis, the child keeps the gesture only while it can
                        // scroll the way the finger moves. At its edge the pager is allowed to
                        // take over and change page.
                        if (canScrollInOrientation(scaledDelta, orientation)) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
