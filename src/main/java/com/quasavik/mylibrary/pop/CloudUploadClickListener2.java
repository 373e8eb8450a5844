/*
 * Routes one view click, chosen by kind, to either a date-range choice in CloudUploadPop or an
 * expand/collapse toggle on a CountdownDayAdapter row. The first constructor takes kinds 0 to 3,
 * and each maps to one Range passed to selectRange with the four text views and the container. The
 * second constructor always sets kind 4. The Object fields hold whichever owner, item and extra
 * the constructor received and are cast back in onClick, so each kind must be built only through
 * its matching constructor.
 */
package com.quasavik.mylibrary.pop;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.CountdownDayBean;

import app.adapter.CollapseAnimatorListener;
import app.adapter.CountdownDayAdapter;
import app.adapter.ExpandAnimatorUpdater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CloudUploadClickListener2 implements View.OnClickListener {
    public final int kind;
    public final View arrow;
    public final Object extra;
    public final View firstView;
    public final Object item;
    public final LinearLayout container;
    public final View secondView;
    public final Object owner;

    /**
     * Fields are filled in parameter order: textView becomes arrow, textView2 firstView, textView3
     * secondView and textView4 extra.
     */
    public CloudUploadClickListener2(CloudUploadPop cloudUploadPop, ItemState itemState, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout, int kind) {
        this.kind = kind;
        this.owner = cloudUploadPop;
        this.item = itemState;
        this.arrow = textView;
        this.firstView = textView2;
        this.secondView = textView3;
        this.extra = textView4;
        this.container = linearLayout;
    }

    /**
     * arrayList is the string list later handed to showDateDetails when the row expands.
     */
    public CloudUploadClickListener2(CountdownDayAdapter countdownDayAdapter, CountdownDayBean countdownDayBean, ImageView imageView, View view2, View view3, LinearLayout linearLayout, ArrayList arrayList) {
        this.kind = 4;
        this.owner = countdownDayAdapter;
        this.item = countdownDayBean;
        this.arrow = imageView;
        this.firstView = view2;
        this.secondView = view3;
        this.container = linearLayout;
        this.extra = arrayList;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((CloudUploadPop) this.owner).selectRange((ItemState) this.item, CloudUploadPop.Range.LAST_MONTH, (TextView) this.arrow, (TextView) this.firstView, (TextView) this.secondView, (TextView) this.extra, this.container);
                return;
            case 1:
                ((CloudUploadPop) this.owner).selectRange((ItemState) this.item, CloudUploadPop.Range.THIS_MONTH, (TextView) this.arrow, (TextView) this.firstView, (TextView) this.secondView, (TextView) this.extra, this.container);
                return;
            case 2:
                ((CloudUploadPop) this.owner).selectRange((ItemState) this.item, CloudUploadPop.Range.ALL, (TextView) this.arrow, (TextView) this.firstView, (TextView) this.secondView, (TextView) this.extra, this.container);
                return;
            case 3:
                ((CloudUploadPop) this.owner).selectRange((ItemState) this.item, CloudUploadPop.Range.CUSTOM, (TextView) this.arrow, (TextView) this.firstView, (TextView) this.secondView, (TextView) this.extra, this.container);
                return;
            default:
                CountdownDayAdapter countdownDayAdapter = (CountdownDayAdapter) this.owner;
                CountdownDayBean countdownDayBean = (CountdownDayBean) this.item;
                ImageView imageView = (ImageView) this.arrow;
                View view2 = this.firstView;
                View view3 = this.secondView;
                LinearLayout linearLayout = this.container;
                List<String> list = (List) this.extra;
                // The adapter's expandedIds set records which rows are open. contains is the state
                // before this click and z is the state after it.
                HashSet hashSet = countdownDayAdapter.expandedIds;
                boolean contains = hashSet.contains(countdownDayBean.getId());
                boolean z = !contains;
                if (z) {
                    hashSet.add(countdownDayBean.getId());
                } else {
                    hashSet.remove(countdownDayBean.getId());
                }
                // The arrow turns to 90 degrees when opening and back to 0 when closing, over the
                // same 250 ms as the height animation.
                imageView.animate().rotation(z ? 90.0f : 0.0f).setDuration(250L).start();
                // Both views receive the state from before the click, not the new one.
                CountdownDayAdapter.animateVisibility(view2, contains);
                CountdownDayAdapter.animateVisibility(view3, contains);
                if (z) {
                    countdownDayAdapter.showDateDetails(linearLayout, list);
                    View view4 = (View) linearLayout.getParent();
                    // The container is measured with an EXACTLY width and an UNSPECIFIED height,
                    // so getMeasuredHeight gives the full content height to grow to. The width is
                    // its own if already laid out, otherwise the parent width minus start and end
                    // padding (for example 1080 − 32 − 32 = 1016).
                    linearLayout.measure(View.MeasureSpec.makeMeasureSpec(linearLayout.getWidth() > 0 ? linearLayout.getWidth() : (view4.getWidth() - view4.getPaddingStart()) - view4.getPaddingEnd(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                    ValueAnimator ofInt = ValueAnimator.ofInt(0, linearLayout.getMeasuredHeight());
                    // Visibility is set after measuring and before the animator starts from height
                    // 0.
                    linearLayout.setVisibility(View.VISIBLE);
                    ofInt.setDuration(250L);
                    ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
                    ofInt.addUpdateListener(new ExpandAnimatorUpdater(countdownDayAdapter, linearLayout, 1));
                    ofInt.addListener(new CollapseAnimatorListener(countdownDayAdapter, linearLayout, 0));
                    // The running animator is stored as the container's tag, replacing any object
                    // kept there before.
                    linearLayout.setTag(ofInt);
                    ofInt.start();
                    return;
                }
                // Collapsing starts from the container's current laid-out height rather than from
                // a fresh measurement.
                ValueAnimator ofInt2 = ValueAnimator.ofInt(linearLayout.getHeight(), 0);
                ofInt2.setDuration(250L);
                ofInt2.setInterpolator(new AccelerateDecelerateInterpolator());
                // The updater and listener get the opposite mode codes from the expand path: 0 and
                // 1 instead of 1 and 0.
                ofInt2.addUpdateListener(new ExpandAnimatorUpdater(countdownDayAdapter, linearLayout, 0));
                ofInt2.addListener(new CollapseAnimatorListener(countdownDayAdapter, linearLayout, 1));
                linearLayout.setTag(ofInt2);
                ofInt2.start();
                return;
        }
    }
}
