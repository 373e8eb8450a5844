/*
 * Controls a content view for a pull-to-refresh layout. It decides whether the content can be
 * pulled at either edge, shifts views by a drag distance, and scrolls the content during an
 * animation. tryScroll records a starting offset, then onAnimationUpdate scrolls by the difference
 * between successive animated values and stores each new one. findScrollTarget finds the innermost
 * view under a touch point.
 */
package app.scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public final class ScrollController implements ValueAnimator.AnimatorUpdateListener {
    public View headerView;
    public View footerView;
    /**
     * Holds the last animated value applied. Each animation frame scrolls by the difference from
     * it.
     */
    public int lastOffset = 0;
    public boolean scrollDownEnabled = true;
    public boolean scrollUpEnabled = true;
    public final SimpleBoundaryDecider scrollState;
    public View scrollTarget;
  public final View rootView;
  public View anchorView;

    public ScrollController(View target) {
        SimpleBoundaryDecider state = new SimpleBoundaryDecider();
        state.mEnableLoadMoreWhenContentNotFull = true;
        this.scrollState = state;

        this.scrollTarget = target;
        // rootView stays fixed. scrollTarget and anchorView start as the same view but are public
        // and can be reassigned.
        this.rootView = target;
        this.anchorView = target;
    }

    /**
     * Children are tested from last to first, so the one drawn on top wins. The search descends
     * into a hit child that is a ViewPager, a ViewPager2 or not scrollable. It returns fallback
     * when the view is not a group or no child contains the point.
     */
    public static View findScrollTarget(View view, PointF point, View fallback) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            PointF pt = new PointF();
            for (int i = count; i > 0; i--) {
                View child = group.getChildAt(i - 1);
                if (SmartUtil.isTransformedTouchPointInView(group, child, point.x, point.y, pt)) {
                    if (child instanceof ViewPager || child instanceof ViewPager2 || !SmartUtil.isScrollableView(child)) {
                        // The point is shifted by the offset the hit test wrote into pt before
                        // descending, then shifted back, so the caller's point is unchanged.
                        point.offset(pt.x, pt.y);
                        View result = findScrollTarget(child, point, fallback);
                        point.offset(-pt.x, -pt.y);
                        child = result;
                    }
                    return child;
                }
            }
            return fallback;
        }
        return fallback;
    }

    /**
     * Pulling is allowed only when both the flag is set and the decider's canRefresh accepts
     * anchorView.
     */
    public final boolean canScrollUp() {
        return scrollUpEnabled && scrollState.canRefresh(anchorView);
    }

    public final boolean canScrollDown() {
        return scrollDownEnabled && scrollState.canLoadMore(anchorView);
    }

  /**
   * Example: distance 40 with a top view moves the top view and header by 40, keeps the root at 0
   * and leaves the footer at 0. Distance -30 with a bottom view moves the bottom view and footer
   * by -30 and keeps the root at 0. With both ids -1, only the root, header and footer move.
   */
  public final void applyTranslation(int distance, int topId, int bottomId) {
  boolean isTopConsumed = false;
  // 1. 处理顶部覆盖视图 (Top Override)
  if (topId != -1) {
    View topView = rootView.findViewById(topId);
    if (topView != null) {
      if (distance > 0) {
        topView.setTranslationY(distance);
        isTopConsumed = true;
      } else if (topView.getTranslationY() > 0) {
        topView.setTranslationY(0);
      }
    }
  }

  // 2. 处理底部覆盖视图 (Bottom Override)
  boolean isBottomConsumed = false;
  if (bottomId != -1) {
    View bottomView = rootView.findViewById(bottomId);
    if (bottomView != null) {
      if (distance < 0) {
        bottomView.setTranslationY(distance);
        // The root is reset here because step 3 is skipped once the bottom view has taken the
        // distance.
        rootView.setTranslationY(0.0f);
        isBottomConsumed = true;
      } else if (bottomView.getTranslationY() < 0) {
        bottomView.setTranslationY(0);
      }
    }
  }

  // 3. 移动主视图 (Root View)
  if (!isBottomConsumed) {
    if (!isTopConsumed) {
      rootView.setTranslationY(distance);
    } else {
      rootView.setTranslationY(0.0f);
    }
  }

  // ---------------------------------------------------------
  // 4. 成员变量处理
  // ---------------------------------------------------------
  if (this.headerView != null) {
    this.headerView.setTranslationY(Math.max(0, distance));
  }

  if (this.footerView != null) {
    this.footerView.setTranslationY(Math.min(0, distance));
  }
}

    /**
     * Returns this only when the target can still scroll in that direction. A negative distance
     * needs room to scroll down, and a positive one needs room to scroll up. A null target or a
     * zero distance returns null.
     */
    public final ScrollController tryScroll(int distance) {
        View target = this.scrollTarget;
        if (target != null && distance != 0) {
            if (!(distance < 0 && target.canScrollVertically(1)) && !(distance > 0 && this.scrollTarget.canScrollVertically(-1))) {
                return null;
            }
            this.lastOffset = distance;
            return this;
        }
        return null;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer. This cast sits outside the try, so another type
        // throws.
        int animValue = (Integer) valueAnimator.getAnimatedValue();
        try {
            // Example: lastOffset -20 and value -10 give (-10 - (-20)) × scaleY, which is 10 at
            // scale 1.
            float scaledOffset = (animValue - this.lastOffset) * this.scrollTarget.getScaleY();
            View target = this.scrollTarget;
            if (target instanceof AbsListView) {
                AbsListView listView = (AbsListView) target;
                // For an AbsListView, scrollListBy moves the list's items. Other views shift their
                // content with scrollBy.
                listView.scrollListBy((int) scaledOffset);
            } else {
                target.scrollBy(0, (int) scaledOffset);
            }
        } catch (Throwable t) {
            // A failed scroll is printed and swallowed. lastOffset still advances, so the next
            // frame does not replay this delta.
            t.printStackTrace();
        }
        this.lastOffset = animValue;
    }
}
