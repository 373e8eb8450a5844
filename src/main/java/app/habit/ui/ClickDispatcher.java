/*
 * Routes clicks for many unrelated screens and popups through one listener. The type given at
 * construction picks a branch, and that branch casts the stored target to the class it expects, so
 * a mismatched type and target throw ClassCastException on the first click. Most branches do one
 * of four things: flip a show-all or archive flag and reload, open another activity, open a
 * follow-up popup, or close the popup that owns the clicked view. Only type 16 reads the clicked
 * view; every other branch works from the target alone.
 */
package app.habit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.galraria.GalraRiaHomeFragment;
import app.medication.MedDetailFragment;
import app.reflection.BillPageCallbacks;
import app.reflection.MonthBillFragment;
import app.reflection.YearScheduleFragment;
import app.work.ui.RefreshRunnable;
import app.work.ui.WorkGroupListFragment;
import app.work.ui.WorkTaskListFragment;

import com.quasavik.mylibrary.activity.BloggerAddCallback;
import com.quasavik.mylibrary.activity.BloggerManagerAddActivity;
import com.quasavik.mylibrary.activity.BloggerTagSelectHandler;
import com.quasavik.mylibrary.activity.HomeSettingActivity;
import com.quasavik.mylibrary.activity.MedRecordHistoryActivity;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.activity.ProActivity;
import com.quasavik.mylibrary.activity.TravelPlanInfoAddActivity;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.AppMultiSelectPop;
import com.quasavik.mylibrary.pop.BillListPop;
import com.quasavik.mylibrary.pop.BillRecordListPop;
import com.quasavik.mylibrary.pop.BillRemarkPointPop;
import com.quasavik.mylibrary.pop.BillSearchResultPop;
import com.quasavik.mylibrary.pop.CardNoteDetailPop;
import com.quasavik.mylibrary.pop.ContactKvInputPop;
import com.quasavik.mylibrary.pop.ExcelCellDetailPop;
import com.quasavik.mylibrary.pop.FamilyMessageAddSelectPop;
import com.quasavik.mylibrary.pop.FoodEatGramsPop;
import com.quasavik.mylibrary.pop.GetListAnchorPop;
import com.quasavik.mylibrary.pop.GetListSelectPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsCountAddPop;
import com.quasavik.mylibrary.pop.GoodsUseResultPop;
import com.quasavik.mylibrary.pop.HomeOpenScreenPop;
import com.quasavik.mylibrary.pop.IconCalendarRecordEditPop;
import com.quasavik.mylibrary.pop.LargeRatioDetailBottomPop;
import com.quasavik.mylibrary.pop.MarkdownNotePop;
import com.quasavik.mylibrary.pop.MarkdownQuerySelectPop;
import com.quasavik.mylibrary.pop.MarkdownSearchBottomPop;
import com.quasavik.mylibrary.pop.MarkerInterface2;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;
import com.quasavik.mylibrary.widget.MovieFanStackLayout;
import com.lxj.xpopup.core.BottomPopupView;

import text.IntentBuilder;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import text.IntentBuilder;

import travel.plan.PlanInfoCategoryFragment;
import travel.plan.PlanInfoFragment;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chosen once by the creator; each value maps to one branch of onClick, and types outside 0 to
     * 28 fall to the default branch.
     */
    public final int type;
    /**
     * Held as Object because its class depends on type; it is cast only when a click arrives.
     */
    public final Object target;
    public ClickDispatcher(Object target,int type) {
        this.type=type;
        this.target=target;
    }
    @Override
    public final void onClick(View view) {
        switch (type){
            // Flipping the flag alone changes nothing on screen; loadHabits(false) reloads so that
            // applyHabits filters by the new value.
            case 0 -> {
                HabitCalendarFragment fragment = (HabitCalendarFragment) target;
                fragment.showArchived = !fragment.showArchived;
                fragment.loadHabits(false);
            }
            case 1 -> {
                // Same pattern as type 0: flip showAll, then refresh so the list matches it.
                SupplementHomeFragment fragment = (SupplementHomeFragment) target;
                fragment.showAll = !fragment.showAll;
                fragment.refresh();
            }
            case 2 -> {
                // Flips showArchived and rebuilds the list through refreshList.
                GalraRiaHomeFragment fragment = (GalraRiaHomeFragment) target;
                fragment.showArchived = !fragment.showArchived;
                fragment.refreshList();
            }
            case 3 -> {
                // requireActivity throws if the fragment is detached, so this branch expects an
                // attached fragment.
                MedDetailFragment fragment = (MedDetailFragment) target;
                Activity activity = fragment.requireActivity();
                MedUserDiseaseBean disease = fragment.disease;
                Intent intent = new Intent(activity, MedRecordHistoryActivity.class);
                intent.putExtra("disease", disease);
                activity.startActivity(intent);
            }
            case 4 -> {
                // Works for any Fragment target, since it only needs the host activity.
                Fragment fragment = (Fragment) target;
                FragmentActivity activity = fragment.requireActivity();
                IntentBuilder.start(activity, ProActivity.class);
            }
            case 5 -> {
                MovieFanStackLayout layout = (MovieFanStackLayout) target;
                layout.showNext();
            }
            case 6 -> {
                YearScheduleFragment fragment = (YearScheduleFragment) target;
                // The role picker opens only when the fragment is attached, the anchor view exists
                // and there is at least one role; otherwise the click does nothing.
                if (fragment.getContext() != null && fragment.roleSelectorTextView != null && !fragment.allRoles.isEmpty()) {
                    Context context = fragment.requireContext();
                    ArrayList options = fragment.allRoles;
                    String selectedText = fragment.selectedRole;
                    TextChoosePop pop = new TextChoosePop(context, selectedText, options, null);
                    pop.layoutHolder = new MultiCallback(fragment, 12);
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(fragment.roleSelectorTextView);
                }
            }
            case 7 -> {
                PlanInfoFragment planFragment = (PlanInfoFragment) target;
                // Nothing happens until the plan is loaded and the fragment is attached.
                if (planFragment.plan != null && planFragment.getActivity() != null) {
                    Fragment fragment;
                    int categoryId;
                    // The child lookup runs only when currentTab is 0, because && stops early.
                    // Example: on tab 0 with a "category" child whose selectedCategory is 3, 3 is
                    // passed; on tab 1, or with no such child, -1 is passed.
                    if (planFragment.currentTab == 0
                            && (fragment = planFragment.getChildFragmentManager().findFragmentByTag("category")) instanceof PlanInfoCategoryFragment) {
                        categoryId = ((PlanInfoCategoryFragment) fragment).selectedCategory;
                    } else {
                        categoryId = -1;
                    }
                    TravelPlanInfoAddActivity.start(categoryId, planFragment.getActivity(), planFragment.plan.getId());
                }
            }
            case 8 -> {
                WorkGroupListFragment fragment = (WorkGroupListFragment) target;
                fragment.openAddGroup();
            }
            case 9 -> {
                WorkTaskListFragment fragment = (WorkTaskListFragment) target;
                // A detached fragment ignores the click.
                if (fragment.getActivity() != null) {
                    FragmentActivity activity = fragment.getActivity();
                    String projectId = fragment.projectId;
                    RefreshRunnable callback = new RefreshRunnable(fragment, 1);
                    WorkTaskEditPop pop = new WorkTaskEditPop(activity, projectId, callback);
                    String stageId = fragment.stageId;
                    // A null stageId leaves the popup's own default stage in place.
                    if (stageId != null) {
                        pop.setDefaultStageId(stageId);
                    }
                    fragment.getActivity();
                    // A fresh XPopup.Builder supplies default PopupInfo, and isDestroyOnDismiss
                    // makes XPopup release the popup when it closes, so each click builds and
                    // shows a new popup instead of reusing one.
                    PopupInfo options = new XPopup.Builder().popupInfo;
                    options.isDestroyOnDismiss = true;
                    pop.popupInfo = options;
                    pop.show();
                }
            }
            case 10 -> {
                // Many branches from here on just close the popup that owns the clicked view:
                // BasePopupWindow subclasses close with dismiss(true), and XPopup BottomPopupView
                // subclasses close with dismiss().
                BasePopupWindow window = (AppMultiSelectPop) target;
                window.dismiss(true);
            }
            case 11 -> {
                BasePopupWindow window = (BillListPop) target;
                window.dismiss(true);
            }
            case 12 -> {
                BottomPopupView popup = (BillRecordListPop) target;
                popup.dismiss();
            }
            case 13 -> {
                BasePopupWindow window = (BillRemarkPointPop) target;
                window.dismiss(true);
            }
            case 14 -> {
                BottomPopupView popup = (BillSearchResultPop) target;
                popup.dismiss();
            }
            case 15 -> {
                BasePopupWindow window = (CardNoteDetailPop) target;
                window.dismiss(true);
            }
            case 16 -> {
                ContactKvInputPop pop = (ContactKvInputPop) target;
                // Each key view must carry its key as a String tag; another tag type throws
                // ClassCastException, and a view with no tag sets the key to null before
                // refreshKeyViews runs.
                pop.selectedKey = (String) view.getTag();
                pop.refreshKeyViews();
            }
            case 17 -> {
                BottomPopupView popup = (ExcelCellDetailPop) target;
                popup.dismiss();
            }
            case 18 -> {
                BottomPopupView popup = (FamilyMessageAddSelectPop) target;
                popup.dismiss();
            }
            case 19 -> {
                BasePopupWindow window = (FoodEatGramsPop) target;
                window.dismiss(true);
            }
            case 20 -> {
                // Nothing happens without an add listener. The listener must be a
                // BloggerTagSelectHandler, or the cast throws.
                MarkerInterface2 addListener = ((GetListAnchorPop) target).addListener;
                if (addListener != null) {
                    BloggerTagSelectHandler callback = (BloggerTagSelectHandler) addListener;
                    int callbackType = callback.type;
                    BasePopupWindow popup = (GetListAnchorPop) target;
                    // Both inner branches close the list before opening a text prompt on the
                    // callback's activity; callback type 0 uses BloggerAddCallback index 14 and
                    // any other type uses index 13, each with its own prompt text.
                    BloggerManagerAddActivity activity = callback.activity;
                    switch (callbackType) {
                        case 0:
                            {
                                popup.dismiss(true);
                                GetTextPop pop = new GetTextPop(activity, "\u65b0\u589e\u7c7b\u522b\uff1a");
                                pop.setOnConfirmListener(new BloggerAddCallback(activity, 14));
                                pop.showPopupWindow();
                                break;
                            }
                        default:
                            {
                                popup.dismiss(true);
                                GetTextPop pop = new GetTextPop(activity, "\u65b0\u589e\u6807\u7b7e\uff1a");
                                pop.setOnConfirmListener(new BloggerAddCallback(activity, 13));
                                pop.showPopupWindow();
                                break;
                            }
                    }
                }
            }
            case 21 -> {
                BasePopupWindow window = (GetListSelectPop) target;
                window.dismiss(true);
            }
            case 22 -> {
                GoodsCountAddPop window = (GoodsCountAddPop) target;
                // Opens an OkOrCancelPop over the count popup, which stays open; PopupCallbacks
                // index 1 on this window is attached only as the OK callback.
                Activity activity = window.getContext();
                OkOrCancelPop pop = new OkOrCancelPop(activity, "\u662f\u5426\u5220\u9664\u8be5\u6570\u636e?");
                pop.setOkCallback(new PopupCallbacks(window, 1));
                pop.showPopupWindow();
            }
            case 23 -> {
                BottomPopupView popup = (GoodsUseResultPop) target;
                popup.dismiss();
            }
            case 24 -> {
                BasePopupWindow window = (HomeOpenScreenPop) target;
                // Closes first, then uses the popup's context, an Activity here, to start
                // HomeSettingActivity.
                window.dismiss(true);
                Activity activity = window.getContext();
                IntentBuilder.startActivity(activity, HomeSettingActivity.class);
            }
            case 25 -> {
                IconCalendarRecordEditPop pop = (IconCalendarRecordEditPop) target;
                Runnable onConfirm = pop.onConfirm;
                // A missing onConfirm is allowed: the popup still closes, just with no action run.
                if (onConfirm != null) {
                    onConfirm.run();
                }
                pop.dismiss();
            }
            case 26 -> {
                LargeRatioDetailBottomPop pop = (LargeRatioDetailBottomPop) target;
                BillPageCallbacks callbacks = pop.callbacks;
                // Without callbacks the click is ignored; with them, openCategoryBills gets the
                // popup's title and an empty string, and this popup is not dismissed.
                if (callbacks != null) {
                    MonthBillFragment fragment = callbacks.fragment;
                    fragment.openCategoryBills(pop.title, "");
                }
            }
            case 27 -> {
                MarkdownNotePop pop = (MarkdownNotePop) target;
                ((MultiActionListener) pop.listener).onAction(0);
                pop.dismiss();
            }
            case 28 -> {
                BottomPopupView popup = (MarkdownQuerySelectPop) target;
                popup.dismiss();
            }
            default -> {
                // Reached by every type not listed above, so the target must be a
                // MarkdownSearchBottomPop.
                BottomPopupView popup = (MarkdownSearchBottomPop) target;
                popup.dismiss();
            }
        }
    }
}
