/*
 * Click handler for the organize-help card. Kind 0 only refreshes it. Any other kind refreshes it
 * and then animates four chips, and the divider, into the layout stored for the card's current
 * index. Start and end positions and text colors are captured before the animation starts. A
 * delayed ValueAnimator then drives OrganizeAnimationUpdater from 0 to 1, and an end listener is
 * attached.
 */
package com.quasavik.mylibrary.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public final class TodoDayOrganizeClickListener implements View.OnClickListener {
    public final int kind;
    public final OrganizeHelpCard viewHolder;

    public TodoDayOrganizeClickListener(OrganizeHelpCard viewHolder, int kind) {
        this.kind = kind;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        OrganizeHelpCard viewHolder = this.viewHolder;
        switch (kind) {
            case 0:
                viewHolder.refresh();
                break;
            default:
                viewHolder.refresh();
                int[] targetOrder = TodoDayOrganizeHelpActivity.orderTable[viewHolder.index];
                boolean[] targetVisible = TodoDayOrganizeHelpActivity.visibilityTable[viewHolder.index];
                float[] startY = new float[viewHolder.chipViews.length];
                float[] endY = new float[viewHolder.chipViews.length];
                int[] startColor = new int[viewHolder.chipViews.length];
                int[] endColor = new int[viewHolder.chipViews.length];
                int[] sortOrder = TodoDayOrganizeHelpActivity.SORT_ORDER;
                // Only the four chips named in SORT_ORDER are set. The arrays are sized by
                // chipViews.length, so any other slots stay 0.
                for (int position = 0; position < 4; ++position) {
                    int i = sortOrder[position];
                    startY[i] = viewHolder.chipViews[i].getTranslationY();
                    int targetSlot = targetOrder[i];
                    boolean isVisibleTarget = targetSlot < TodoDayOrganizeHelpActivity.groupCounts[viewHolder.index];
                    // The end Y is slot times 40 plus 8, in dp: slot 2 gives 88 dp. A slot at or
                    // beyond the group count gets 10 dp more, so the same slot below the group
                    // gives 98 dp.
                    int dp = TodoDayOrganizeHelpActivity.dpToPx(viewHolder.activity, targetSlot * 40 + 8);
                    // Chips below the visible group sit after an extra gap
                    if (!isVisibleTarget) {
                        dp += TodoDayOrganizeHelpActivity.dpToPx(viewHolder.activity, 10.0F);
                    }

                    endY[i] = (float)dp;
                    startColor[i] = ((TextView)viewHolder.chipViews[i].getChildAt(0)).getCurrentTextColor();
                    // Chips visible in the target layout fade toward titleColor, and the others
                    // toward helpColor.
                    endColor[i] = targetVisible[i] ? viewHolder.activity.titleColor : viewHolder.activity.helpColor;
                }

                float dividerStartY = viewHolder.divider.getTranslationY();
                float dividerEndY = (float)viewHolder.chipTop(TodoDayOrganizeHelpActivity.groupCounts[viewHolder.index]);
                // Waits 1200 ms, then runs 900 ms with a decelerating curve. The animator is kept
                // on the card.
                viewHolder.animator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
                viewHolder.animator.setStartDelay(1200L);
                viewHolder.animator.setDuration(900L);
                viewHolder.animator.setInterpolator(new DecelerateInterpolator());
                viewHolder.animator.addUpdateListener(new OrganizeAnimationUpdater(viewHolder, startY, endY, startColor, endColor, dividerStartY, dividerEndY));
                viewHolder.animator.addListener(new androidx.appcompat.widget.ChipOrSlideAnimationEndListener(viewHolder, 9));
                viewHolder.animator.start();
        }

    }
}
