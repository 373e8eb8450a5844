/*
 * Handles click actions and activity results for TravelPlanDetailActivity, whose ViewPager2 in
 * binding.viewR has pages 0, 1 and 2. A click of kind 0, 1 or any other kind moves the pager to
 * page 0, 1 or 2. If kind 1 or the default kind fires while its page is already showing, it
 * instead opens a TextChoosePop for that page's fragment. For activity results, a non-null Uri is
 * imported as a plan archive for kind 3, or passed with the current plan id to
 * CellText.toolbarSearch for any other kind.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.PlanArchiveReader;
import function.ObjectConsumer;
import travel.plan.PlanInfoFragment;
import travel.plan.TravelTimelineFragment;

import java.util.Arrays;
import java.util.List;

public final class TravelPlanDetailCallback implements ObjectConsumer, androidx.activity.result.ActivityResultCallback {

    // Selects which action this callback performs.
    public final int kind;
    /**
     * Activity whose pager, anchor views, fragment manager and travelPlan the branches use.
     */
    public final TravelPlanDetailActivity activity;

    public TravelPlanDetailCallback(TravelPlanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((ViewPager2) this.activity.binding.viewR).setCurrentItem(0);
                break;
            case 1:
                // When page 1 is already showing, the click opens a chooser instead of changing
                // pages.
                int currentItem = ((ViewPager2) this.activity.binding.viewR).getCurrentItem();
                TravelPlanDetailActivity travelPlanDetailActivity = this.activity;
                if (currentItem == 1) {
                    // FragmentStateAdapter tags each fragment as f followed by its item id. If no
                    // TravelTimelineFragment is found under f1, the click does nothing.
                    Fragment fragment = travelPlanDetailActivity.getSupportFragmentManager().findFragmentByTag("f1");
                    if (fragment instanceof TravelTimelineFragment) {
                        TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) fragment;
                        String[] labels = {"时间线", "列表"};
                        // The preselected label is index 1 while the fragment shows its list and
                        // index 0 otherwise; TimelineActionHandler with kind 0 receives the
                        // choice.
                        TextChoosePop textChoosePop = new TextChoosePop(travelPlanDetailActivity, labels[travelTimelineFragment.showingList ? 1 : 0], Arrays.asList(labels), null);
                        textChoosePop.layoutHolder = new TimelineActionHandler(travelTimelineFragment, 0);
                        // 48 is the value of Gravity.TOP, used as the popup's gravity relative to
                        // the anchor binding.viewQ.
                        textChoosePop.setPopupGravity(48);
                        textChoosePop.showPopupWindow((LinearLayout) travelPlanDetailActivity.binding.viewQ);
                        break;
                    }
                } else {
                    ((ViewPager2) travelPlanDetailActivity.binding.viewR).setCurrentItem(1);
                }
                break;
            default:
                int currentItem2 = ((ViewPager2) this.activity.binding.viewR).getCurrentItem();
                TravelPlanDetailActivity travelPlanDetailActivity2 = this.activity;
                if (currentItem2 == 2) {
                    Fragment fragment2 = travelPlanDetailActivity2.getSupportFragmentManager().findFragmentByTag("f2");
                    if (fragment2 instanceof PlanInfoFragment) {
                        PlanInfoFragment planInfoFragment = (PlanInfoFragment) fragment2;
                        LinearLayout linearLayout = (LinearLayout) travelPlanDetailActivity2.binding.viewO;
                        // Without the fragment's binding or the anchor view, the click does
                        // nothing.
                        if (planInfoFragment.binding != null && linearLayout != null) {
                            Context requireContext = planInfoFragment.requireContext();
                            String[] strArr2 = PlanInfoFragment.TAB_NAMES;
                            List asList = Arrays.asList(strArr2);
                            // currentTab indexes TAB_NAMES to pick the preselected name, so it
                            // must stay inside that array; MultiCallback with kind 21 receives the
                            // choice.
                            TextChoosePop textChoosePop2 = new TextChoosePop(requireContext, strArr2[planInfoFragment.currentTab], asList, null);
                            textChoosePop2.layoutHolder = new MultiCallback(planInfoFragment, 21);
                            textChoosePop2.setPopupGravity(48);
                            textChoosePop2.showPopupWindow(linearLayout);
                            break;
                        }
                    }
                } else {
                    ((ViewPager2) travelPlanDetailActivity2.binding.viewR).setCurrentItem(2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 3:
                Uri uri = (Uri) obj;
                final TravelPlanDetailActivity activity = this.activity;
                // A null Uri returns without any work.
                if (uri == null) {
                    return;
                } else {
                    // The Uri is passed with the application context to
                    // PlanArchiveReader.importPlanInBackground; TravelPlanCallback2 with kind 4
                    // receives the outcome.
                    PlanArchiveReader.importPlanInBackground(activity.getApplicationContext(), uri, new TravelPlanCallback2(activity, 4));
                    return;
                }
            default:
                Uri data = (Uri) obj;
                final TravelPlanDetailActivity activity2 = this.activity;
                if (data == null) {
                    return;
                } else {
                    // activity2.travelPlan must already be set, because its id is read here;
                    // CallbackDispatcher6 with kind 20 receives the outcome.
                    com.quasavik.mylibrary.utils.CellText.toolbarSearch(activity2.getApplicationContext(), activity2.travelPlan.getId(), data, new CallbackDispatcher6(activity2, 20));
                    return;
                }
        }
    }
}
