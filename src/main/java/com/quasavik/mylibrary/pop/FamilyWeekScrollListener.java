/*
 * Keeps the family week schedule's two horizontal scroll views in step. Each scroll change
 * forwards the new scrollX, together with the left and right views given at construction, to the
 * popup's syncScroll.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class FamilyWeekScrollListener implements View.OnScrollChangeListener {
    public final int index;
    public final FamilyWeekSchedulePop pop;
    public final HorizontalScrollView leftScroll;
    public final HorizontalScrollView rightScroll;

    public FamilyWeekScrollListener(FamilyWeekSchedulePop pop, HorizontalScrollView leftScroll, HorizontalScrollView rightScroll, int index) {
        this.index = index;
        this.pop = pop;
        this.leftScroll = leftScroll;
        this.rightScroll = rightScroll;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int index = this.index;
        HorizontalScrollView rs = this.rightScroll;
        HorizontalScrollView ls = this.leftScroll;
        FamilyWeekSchedulePop p = this.pop;
        // Both branches make the same call, so index does not change what this method does.
        switch (index) {
            case 0:
                p.syncScroll(ls, rs, scrollX);
                break;
            default:
                p.syncScroll(ls, rs, scrollX);
                break;
        }
    }
}
