/*
 * Wraps a single content child and turns a horizontal drag into a previous-week or next-week
 * switch. A touch is taken over once horizontal movement passes the touch slop and beats vertical
 * movement. The child then follows the finger at 35% of the drag, while dispatchDraw paints a
 * fading hint label in the gap it leaves. On release, a drag of at least 22% of the width with a
 * listener set slides the child further and hands off to a SwipeTranslateTask; shorter drags
 * spring back. swiping, dragOffset and animating are shared by the touch and draw methods.
 */
package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * 页面切换包装器。
 */
public class WeekSwipeLayout extends FrameLayout {
    public final int touchSlop;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OnWeekSwipeListener listener;
    public float downX;
    public float downY;
    /**
     * Raw finger dx since the down event. The child's translation is 0.35 of it, so the thresholds
     * use this value, not the translation.
     */
    public float dragOffset;
    public boolean swiping;
    public boolean swipeEnabled = true;
    /**
     * While true, every touch is intercepted and consumed.
     */
    public boolean animating;
    /**
     * Labels may contain line breaks; each line is drawn separately.
     */
    public String prevWeekLabel = "上周";
    public String nextWeekLabel = "下周";

    public WeekSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        textPaint.setColor(0xFF6F7F97);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics()));
    }

    public void setOnWeekSwipeListener(OnWeekSwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // The hint is drawn only during a swipe, once the drag passes the slop.
        if (content != null && swiping) {
            float pullDistance = content.getTranslationX();
            if (Math.abs(dragOffset) > touchSlop) {
                // progress reaches 1 at 22% of the width, the same distance that triggers a
                // switch. For example, width 1000 and a drag of 110 give 0.5, so alpha is 70 + 75
                // = 145; alpha tops out at 220.
                float progress = Math.min(Math.abs(dragOffset) / Math.max(getWidth() * 0.22f, 1f), 1f);
                // A positive translation means the content moved right and uncovered the left
                // edge, so the previous-week label goes there.
                String guideText = pullDistance > 0 ? prevWeekLabel : nextWeekLabel;
                int alpha = (int) (70 + progress * 150);
                textPaint.setAlpha(alpha);
                String[] lines = guideText.split("\\n");
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float lineHeight = metrics.bottom - metrics.top;
                float lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
                float textHeight = lineHeight * lines.length + lineSpacing * (lines.length - 1);
                // Puts the first line's baseline so the whole block is vertically centred; ascent
                // is negative, so subtracting it moves from the block's top down to the baseline.
                float baseY = getHeight() / 2f - textHeight / 2f - metrics.ascent;
                float alignMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics());
                int save = canvas.save();
                if (pullDistance > 0) {
                    // Clips to the strip the child has uncovered, whose width equals the
                    // translation, so the text shows only in that gap.
                    canvas.clipRect(0, 0, pullDistance, getHeight());
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    for (int i = 0; i < lines.length; i++) {
                        canvas.drawText(lines[i], alignMargin, baseY + (lineHeight + lineSpacing) * i, textPaint);
                    }
                } else {
                    // pullDistance is negative here, so the strip runs from width + pullDistance
                    // to the right edge.
                    canvas.clipRect(getWidth() + pullDistance, 0, getWidth(), getHeight());
                    float right = getWidth() - alignMargin;
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    for (int i = 0; i < lines.length; i++) {
                        canvas.drawText(lines[i], right, baseY + (lineHeight + lineSpacing) * i, textPaint);
                    }
                }
                canvas.restoreToCount(save);
            }
        }
        // Children are drawn after the hint, so the content paints over any text outside its gap.
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, this layout never intercepts, so children receive every touch.
        if (!swipeEnabled) {
            return false;
        }
        // During the trigger animation, or with no child, the whole gesture is taken and nothing
        // reaches the children.
        if (animating || getChildCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragOffset = 0;
                swiping = false;
                if (getParent() != null) {
                    // Stops ancestors from stealing the gesture until its direction is known; this
                    // is released below if the move turns vertical.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Horizontal wins only past the slop and when larger than dy. For example, with
                // slop 8, dx 12 and dy 5 intercept, while dx 12 and dy 15 do not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && getParent() != null) {
                    // A clearly vertical move hands the gesture back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(event);
        }
        if (animating) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragOffset = 0;
                // Returning true on down keeps later move events coming here when no child
                // consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Same direction test as in interception, for gestures that arrive here directly.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // Called on this group, the request also propagates up to the ancestors, so
                    // none of them intercept the rest of the drag.
                    requestDisallowInterceptTouchEvent(true);
                }
                if (!swiping && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (swiping) {
                    dragOffset = dx;
                    // The content lags at 35% of the finger; for example, dx 200 moves it 70 px.
                    content.setTranslationX(dx * 0.35f);
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    float currentOffset = content.getTranslationX();
                    // The threshold uses the raw dragOffset, so width 1000 needs a 220 px drag.
                    // Without a listener the gesture always springs back.
                    boolean triggered = Math.abs(dragOffset) >= getWidth() * 0.22f && listener != null;
                    if (triggered) {
                        // Content moved left means the next week.
                        boolean next = currentOffset < 0;
                        // The content slides to 12% of the width on its own side (-120 for width
                        // 1000) before the end task runs with the direction.
                        float characterPosition = Math.signum(currentOffset) * getWidth() * 0.12f;
                        animating = true;
                        content.animate()
                                .translationX(characterPosition)
                                .setDuration(120)
                                .withEndAction(new SwipeTranslateTask(this, next, content, characterPosition, 1))
                                .start();
                    } else {
                        dragOffset = 0;
                        content.animate()
                                .translationX(0)
                                .setDuration(220)
                                .setInterpolator(new OvershootInterpolator(0.8f))
                                .start();
                    }
                    // Cleared after either animation starts, so dispatchDraw stops drawing the
                    // hint. ACTION_CANCEL is handled like a release, so a cancelled drag past the
                    // threshold still triggers.
                    swiping = false;
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
