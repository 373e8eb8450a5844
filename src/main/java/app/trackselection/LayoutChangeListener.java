/*
 * Layout-change listener that picks one of three reactions by the kind code given at construction.
 * Kind 0 repositions a TrackSelectionDialog's popup when the view's size changes while the popup
 * is showing. Kind 1 recomputes whether a CalendarAdapterData layout must collapse and posts
 * follow-up work to the view. Any other kind reapplies a TravelPlanHomeFragment page transform
 * once its pager is idle.
 */
package app.trackselection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import app.holder.ActivitySmsCodeBinding;
import travel.plan.TravelPlanHomeFragment;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                TrackSelectionDialog trackSelectionDialog = (TrackSelectionDialog) obj;
                trackSelectionDialog.getClass();
                // Only a change in width or height counts. A pure move keeps the popup where it
                // is; for example, left and right going from 0 and 100 to 20 and 120 keeps the
                // width at 100.
                if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                    PopupWindow popupWindow = trackSelectionDialog.popup;
                    if (popupWindow.isShowing()) {
                        trackSelectionDialog.updatePosition();
                        // The offsets are relative to the changed view: x is the dialog width
                        // minus the popup width minus margin, and y is minus the popup height
                        // minus margin. For example, a dialog of 1000, a popup of 300×200 and a
                        // margin of 16 give x 684 and y -216. The -1 values keep the popup's
                        // current size.
                        popupWindow.update(view, (trackSelectionDialog.getWidth() - popupWindow.getWidth()) - trackSelectionDialog.margin, (-popupWindow.getHeight()) - trackSelectionDialog.margin, -1, -1);
                    }
                }
                break;
            case 1:
                CalendarAdapterData calendarAdapterData = (CalendarAdapterData) obj;
                View view2 = calendarAdapterData.layoutRoot;
                // Space inside the root's padding; for example, a width of 1080 with 24 of padding
                // on each side leaves 1032.
                int availableWidth = (view2.getWidth() - view2.getPaddingLeft()) - view2.getPaddingRight();
                int availableHeight = (view2.getHeight() - view2.getPaddingBottom()) - view2.getPaddingTop();
                View view3 = calendarAdapterData.centerBar;
                int centerMeasuredWidth = CalendarAdapterData.measureWidth(view3);
                // The center bar's width excludes its own horizontal padding, and a missing center
                // bar subtracts nothing.
                int centerWidth = centerMeasuredWidth - (view3 == null ? 0 : view3.getPaddingLeft() + view3.getPaddingRight());
                int centerHeight = 0;
                if (view3 != null) {
                    centerHeight = view3.getHeight();
                    ViewGroup.LayoutParams layoutParams = view3.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // The height counts vertical margins only when the layout params carry
                        // margins; otherwise it is the raw view height.
                        centerHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    }
                }
                int innerCenterHeight = centerHeight - (view3 == null ? 0 : view3.getPaddingTop() + view3.getPaddingBottom());
                int startWidth = CalendarAdapterData.measureWidth(calendarAdapterData.startGroup);
                // The width needed is the larger of the center bar's inner width and the start and
                // end groups placed side by side.
                int maxWidth = Math.max(centerWidth, CalendarAdapterData.measureWidth(calendarAdapterData.endGroup) + startWidth);
                View view4 = calendarAdapterData.edgeBar;
                int edgeHeight = 0;
                if (view4 != null) {
                    edgeHeight = view4.getHeight();
                    ViewGroup.LayoutParams layoutParams2 = view4.getLayoutParams();
                    if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
                        edgeHeight += marginLayoutParams2.topMargin + marginLayoutParams2.bottomMargin;
                    }
                }
                boolean z = true;
                // The layout stays expanded only if both dimensions strictly exceed what is
                // needed, where the needed height is the center's inner height plus two edge bars.
                // For example, available 1032×600 against width 900, center 200 and edge 150 needs
                // 500, so it does not collapse; equal sizes collapse.
                if (availableWidth > maxWidth && availableHeight > (edgeHeight * 2) + innerCenterHeight) {
                    z = false;
                }
                // Work is posted only when the collapsed state flips, so repeated layouts with the
                // same outcome do not repost. view.post runs ContactGroupAdapter code 5 after this
                // callback returns.
                if (calendarAdapterData.collapsed != z) {
                    calendarAdapterData.collapsed = z;
                    view.post(new ContactGroupAdapter(calendarAdapterData, 5));
                }
                // While expanded, every width change also posts code 6, even when the collapsed
                // state did not flip.
                if (!calendarAdapterData.collapsed && (right - left) != (oldRight - oldLeft)) {
                    view.post(new ContactGroupAdapter(calendarAdapterData, 6));
                }
                break;
            default:
                TravelPlanHomeFragment travelPlanHomeFragment = (TravelPlanHomeFragment) obj;
                ActivitySmsCodeBinding activitySmsCodeBinding = travelPlanHomeFragment.binding;
                // Scroll state 0 is ViewPager2's idle state. A null binding or a pager in the
                // middle of a drag or settle skips the transform.
                if (activitySmsCodeBinding != null && ((ViewPager2) activitySmsCodeBinding.viewPager).getScrollState() == 0) {
                    travelPlanHomeFragment.applyPageTransform();
                }
                break;
        }
    }
}
