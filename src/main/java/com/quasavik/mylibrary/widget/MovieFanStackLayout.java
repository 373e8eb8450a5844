/*
 * Lays out movie-card children in one of two arrangements chosen by fanMode. When it is false,
 * every card is stacked at the horizontal centre on a shared bottom edge and rotated about its
 * bottom-centre into a fan. When it is true, cards sit unrotated in centred rows: the first row
 * holds one enlarged card for an odd count or two cards for an even count, and every later row
 * holds two. toggleFanMode flips the mode, switches name and rating visibility, snapshots each
 * child's position and rotation, and requests layout. onMeasure and onLayout then size and place
 * the children, and onLayout animates each child from its snapshot to its new place.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.MultiCallback;

public class MovieFanStackLayout extends ViewGroup {


    /**
     * Pixel sizes are converted from dp once, here; the first-item sizes apply only to child 0
     * while fanMode is true.
     */
    public final int itemWidth;
    public final int itemHeight;
    public final int firstItemWidth;
    public final int firstItemHeight;
    public final int bottomMargin;
    public final int verticalSpacing;
    public final int horizontalSpacing;

    public MovieFanStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        itemWidth = AppUtils.dpToPx(context, 84f);
        itemHeight = AppUtils.dpToPx(context, 118f);
        firstItemWidth = AppUtils.dpToPx(context, 100f);
        firstItemHeight = AppUtils.dpToPx(context, 140f);
        bottomMargin = AppUtils.dpToPx(context, 6f);
        verticalSpacing = AppUtils.dpToPx(context, 18f);   // 竖排行间距（可调）
        horizontalSpacing = AppUtils.dpToPx(context, 16f); // 竖排列间距（可调）
        // Clipping is turned off so that rotated cards, and cards shifted by the transition
        // animation, can draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Every child must contain fl_poster and tv_name views, because their layout params are
     * rewritten before measuring. The width is taken straight from the spec whatever its mode.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        int count = getChildCount();

        /* 先让每个子项按宽度约束测量 */
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // In row mode, child 0 gets 100x140 dp; every other child, and all children in fan
            // mode, gets 84x118 dp.
            int cw = childWidth(i);
            int ch = fanMode && i == 0 ? firstItemHeight : itemHeight;

            View poster = child.findViewById(R.id.fl_poster);
            // The params are changed in place before child.measure, so the new poster size takes
            // effect in this same measure pass.
            poster.getLayoutParams().width = cw;
            poster.getLayoutParams().height = ch;
            /* 名称视图同样使用对应宽度 */
            View nameTv = child.findViewById(R.id.tv_name);
            nameTv.getLayoutParams().width = cw;

            int measuredWidthSpec = MeasureSpec.makeMeasureSpec(childWidth(i), MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(measuredWidthSpec, childHeightSpec);
        }

        if (fanMode) {
            // 行数：奇数时首行 1 项，偶数时首行 2 项，其余每行 2 项
            int cols = count <= 0 ? 0 : (count % 2 == 1 ? (count - 1) / 2 + 1 : count / 2);
            if (cols == 0) height = 0;
            else {
                int firstH = getChildAt(0).getMeasuredHeight();
                // Every row after the first is assumed to be as tall as child 1.
                int restH  = count > 1 ? getChildAt(1).getMeasuredHeight() : firstH;
                height = firstH + (cols - 1) * restH + (cols - 1) * verticalSpacing;
            }
        } else {
            if (count == 0) height = 0;
            else {
                int maxH = fanHeight(count);
                double maxDrop = 0;
                for (int i = 0; i < count; i++) {
                    double a = Math.toRadians(Math.abs(fanAngle(i, count)));
                    // d is how far a card's lower corner drops below the pivot once the card is
                    // rotated. For 3 cards the outer angle is 14 degrees, so an 84 dp card gives
                    // 42*sin(14°), about 10.2 dp.
                    double d = childWidth(i) / 2.0 * Math.sin(a);
                    if (d > maxDrop) maxDrop = d;
                }
                height = maxH + (int) Math.ceil(maxDrop) + bottomMargin;
            }
        }

        int measuredHeight;
        // resolveSize caps the wanted height by an AT_MOST parent limit or replaces it with an
        // EXACTLY one.
        measuredHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(widthSize, measuredHeight);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int containerW = r - l;

        if (fanMode) {
            // — 竖向两列
            int cc = getChildCount();
            if (cc != 0) {
                int firstH = getChildAt(0).getMeasuredHeight();
                int rowH   = cc > 1 ? getChildAt(1).getMeasuredHeight() : firstH;
                // This is the item count of the first row: 1 when the count is odd, otherwise 2,
                // or 1 when there is only a single child.
                int cols   = cc % 2 == 1 ? 1 : Math.min(2, cc);

                layoutRow(0, cols, containerW, 0);
                // Later rows start below the first row, and each one advances by child 1's height
                // plus the spacing, matching the height summed in onMeasure.
                int currentTop = firstH + verticalSpacing;
                for (int i = cols; i < cc; i += 2) {
                    layoutRow(i, 2, containerW, currentTop);
                    currentTop += rowH + verticalSpacing;
                }
            }
        } else {
            // — 扇形布局
            int count = getChildCount();
            int centerX = containerW / 2;
            // pivotY equals fanHeight, so the highest corner of the most tilted card lands at or
            // below y 0.
            int pivotY = fanHeight(count);

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int left = centerX - w / 2;
                // Every card's bottom edge sits on pivotY. Rotating about the bottom-centre pivot
                // then spreads the cards out from one shared point.
                child.layout(left, pivotY - h, left + w, pivotY);
                child.setPivotX(w / 2f);
                child.setPivotY(h);
                child.setRotation(fanAngle(i, count));
            }
        }

        // 布局完成后执行过渡动画
        if (pendingAnimation) {
            pendingAnimation = false;
            SparseArray<ChildState> captured = savedStates;
            savedStates = null;
            if (captured != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    ChildState start = captured.get(i);
                    if (start == null) continue;
                    int dx = start.left - child.getLeft();
                    int dy = start.top  - child.getTop();
                    final float targetRot = child.getRotation();
                    // Cancelling first stops an earlier, still-running animation from fighting
                    // this one.
                    child.animate().cancel();
                    child.setTranslationX(dx);
                    child.setTranslationY(dy);
                    child.setRotation(start.rotation);
                    child.animate()
                            .translationX(0f).translationY(0f)
                            .rotation(targetRot)
                            .setDuration(320)
                            .setListener(new android.animation.AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(android.animation.Animator anim) {
                                    child.setTranslationX(0f);
                                    child.setTranslationY(0f);
                                }
                            })
                            .start();
                }
            }
        }
    }

    /** A tap on the section header (ClickDispatcher kind 5): fans the cards out or folds them. */
    public final void showNext() {
        toggleFanMode();
    }

    /** 切换展开/折叠模式，若已展开则自动折叠，反之亦然 */
    public final void toggleFanMode() {
        // The transition runs only when the view is already laid out and has children; otherwise
        // no snapshot is kept and the new layout appears at once.
        boolean canAnimate = isLaidOut() && getChildCount() != 0;
        if (canAnimate) {
            pendingAnimation = true;
            savedStates = new SparseArray<>(getChildCount());
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                // Animations are stopped and translation is zeroed, so the stored left and top,
                // which exclude translation, match where each card is drawn when the next
                // transition begins.
                c.animate().cancel();
                c.clearAnimation();
                c.setTranslationX(0f);
                c.setTranslationY(0f);
                savedStates.put(i, new ChildState(c.getLeft(), c.getTop(), c.getRotation()));
            }
        } else {
            pendingAnimation = false;
            savedStates = null;
        }

        fanMode = !fanMode;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child shows its rating in row mode only if it was tagged Boolean.TRUE under the
            // R.id.tv_rating key.
            boolean scored = Boolean.TRUE.equals(child.getTag(R.id.tv_rating));
            View tvName = child.findViewById(R.id.tv_name);
            View tvRating = child.findViewById(R.id.tv_rating);
            if (fanMode) {
                tvName.setVisibility(VISIBLE);
                tvRating.setVisibility(scored ? VISIBLE : GONE);
            } else {
                tvName.setVisibility(GONE);
                tvRating.setVisibility(GONE);
            }
        }

        // The resulting onMeasure and onLayout consume pendingAnimation and savedStates.
        requestLayout();

        if (modeChangeListener != null) {
            // 旋转指示箭头
            View arrow = (ImageView) ((MultiCallback) modeChangeListener).target;
            arrow.animate().rotation(fanMode ? 180f : 0f).setDuration(200L).start();
        }
    }
    /**
     * The angles step by 14 degrees and are centred on zero. For 4 cards they are -21, -7, 7 and
     * 21; for a count of 1 or less the angle is 0.
     */
    public static float fanAngle(int index, int count) {
        if (count <= 1) return 0f;
        return 14f * (index - (count - 1) / 2f);
    }

    /**
     * For each card this computes h*cos(a) + (w/2)*sin(a), the height above the pivot of its
     * higher top corner after rotation, and keeps the maximum. Example: 3 cards of 118x84 dp at 14
     * degrees give about 114.5 + 10.2 = 124.7 dp, rounded up to the next pixel.
     */
    public final int fanHeight(int count) {
        double maxNeed = 0;
        for (int i = 0; i < count; i++) {
            double a = Math.toRadians(Math.abs(fanAngle(i, count)));
            double hi = (fanMode && i == 0) ? firstItemHeight : itemHeight;
            double need = hi * Math.cos(a) + childWidth(i) / 2.0 * Math.sin(a);
            if (need > maxNeed) maxNeed = need;
        }
        return (int) Math.ceil(maxNeed);
    }

    /**
     * The result depends on the current fanMode, so measuring and layout must happen after any
     * toggle.
     */
    public final int childWidth(int index) {
        return fanMode && index == 0 ? firstItemWidth : itemWidth;
    }

    /** 竖向布局单行（count 项居中排列） */
    public final void layoutRow(int start, int count, int containerW, int top) {
        int end = Math.min(start + count, getChildCount());
        if (end <= start) return;

        int totalW = 0;
        int n = end - start;
        int[] widths = new int[n];
        for (int i = 0; i < n; i++) {
            widths[i] = childWidth(start + i);
            totalW += widths[i];
        }

        int totalGaps = (n - 1) * horizontalSpacing;
        int left = Math.max(0, (containerW - (totalW + totalGaps)) / 2);

        for (int i = 0; i < n; i++) {
            View child = getChildAt(start + i);
            int h = child.getMeasuredHeight();
            child.setRotation(0f);
            child.layout(left, top, left + widths[i], top + h);
            left += widths[i] + horizontalSpacing;
        }
    }

    // ====================  外部回调接口  ====================
    public WidgetMarkerV0 modeChangeListener;

    /** 注册模式变更监听器 */
    public void setOnModeChangeListener(WidgetMarkerV0 listener) {
        this.modeChangeListener = listener;
    }

    /** 当前是否处于展开（竖排）模式 */
    public boolean fanMode = false;

    /**
     * The map is keyed by child index. toggleFanMode fills it, and the next onLayout reads it and
     * sets it back to null.
     */
    public SparseArray<ChildState> savedStates;
    public boolean pendingAnimation = false;

}
