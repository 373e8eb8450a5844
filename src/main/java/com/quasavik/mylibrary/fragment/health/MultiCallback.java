/*
 * Routes callbacks from many list, popup and widget interfaces to one stored target object,
 * casting it to whatever screen, popup or dispatcher the invoked method expects. In accept and
 * select, kind picks the branch. Every other method ignores kind and assumes one fixed target
 * type, such as a HotTagsFragment for onText or a TaskCalendarFragment for onItemChildClick.
 * Whoever constructs it must pair kind and target correctly, because a mismatch only shows up as a
 * ClassCastException when the callback fires. Several branches reach through a dispatcher's own
 * target field, so those dispatchers must already hold the expected object.
 */
package com.quasavik.mylibrary.fragment.health;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BillAddActivity;
import com.quasavik.mylibrary.activity.BillShareActivity;
import com.quasavik.mylibrary.activity.BloggerDedupActivity;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.GrowthActivity;
import com.quasavik.mylibrary.activity.HealthActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.data.BloggerPosition;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.pop.AnswerAddPop;
import com.quasavik.mylibrary.pop.AppManagerInputPop;
import com.quasavik.mylibrary.pop.BackupFailedPop;
import com.quasavik.mylibrary.pop.BackupPop;
import com.quasavik.mylibrary.pop.BillAddTypePop;
import com.quasavik.mylibrary.pop.BillBuySuccessPop;
import com.quasavik.mylibrary.pop.BillCalcBottomPop;
import com.quasavik.mylibrary.pop.BillCalendarDetailBottomPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.MovieYearItemPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringPairMatcher;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.CircleClickListener;
import com.quasavik.mylibrary.widget.OnMonthSearchListener;
import com.quasavik.mylibrary.widget.WidgetClickMarker;
import com.quasavik.mylibrary.widget.WidgetMarkerV0;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ItemsCallback;
import app.adapter.SupplementLogCallback;
import app.adapter.TextCallback;
import blogger.stats.BloggerOverviewFragment;
import blogger.stats.HotTagsFragment;
import app.contact.CallbackDispatcher;
import app.net.AppUtils;
import app.family.CallbackDispatcher2;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;
import app.holder.TaggedCallback;
import app.galraria.ProgressController;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.ui.callback.MoodDetailListener;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodTypeFragment;
import app.movie.MovieYearFragment;
import app.reflection.YearScheduleFragment;
import app.schedule.TaskCalendarFragment;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.PlanInfoFragment;

import razerdp.basepopup.BasePopupWindow;

public final class MultiCallback implements SupplementLogCallback, TextCallback, Resettable, ObjectConsumer,
        ItemsCallback, WidgetMarkerV0, ContentSwitchListener, WidgetClickMarker, CircleClickListener,
        OnMonthSearchListener, OnItemChildClickListener, StringPairMatcher {
    /**
     * Selects the branch in accept and select; the other callbacks ignore it.
     */
    public final int kind;
    /**
     * The object every callback casts and acts on; its required type depends on the method called
     * and, for accept and select, on kind.
     */
    public final Object target;

    public MultiCallback(Object o, int i) {
        kind = i;
        target = o;
    }

    @Override
    public void onLogSelected(SupplementIntakeLogBean supplementIntakeLogBean) {
        // The target here is a CallbackDispatcher2 wrapping the supplement detail screen; the
        // chosen log opens its date picker, which then chains to a time picker.
        SupplementDetailFragment fragment = (SupplementDetailFragment) ((CallbackDispatcher2) target).target;
        fragment.showDatePicker(supplementIntakeLogBean);
    }

    @Override
    public void execute() {
        // Unwraps the CallbackDispatcher to reach the ProgressController whose galraRia is deleted
        // by id.
        ProgressController viewModel = (ProgressController) ((CallbackDispatcher) target).target;
        LocalDataUtils.deleteGalraRia(viewModel.getContext(), viewModel.galraRia.id);
        // The rule list is refreshed only when the host is a GrowthActivity.
        if (viewModel.getActivity() instanceof GrowthActivity) {
            ((GrowthActivity) viewModel.getActivity()).showRuleList();
        }
    }

    @Override
    public void accept(Object key) {
        int i = kind;
        // Kinds 7, 8, 15 and 22 to 28 each expect their own target type; any other kind falls to
        // the default branch, which expects a BillCalendarDetailBottomPop.
        switch (i) {
            case 7: {
                MoodDetailFragment moodDetailFragment = (MoodDetailFragment) target;
                GetTextBottomPop textPop = new GetTextBottomPop(moodDetailFragment.requireContext(), "\u63aa\u65bd\u5185\u5bb9");
                // Confirming the text popup hands the entered text to a MoodDetailListener bound
                // to the same fragment.
                textPop.bindConfirm(new MoodDetailListener(moodDetailFragment));
                textPop.showPopupWindow();
                break;
            }
            case 8: {
                Fragment moodTypeFragment = (MoodTypeFragment) target;
                OkOrCancelPop confirmPop = new OkOrCancelPop(moodTypeFragment.requireActivity(),
                        "\u786e\u8ba4\u5220\u9664\u8be5\u5fc3\u60c5\u7c7b\u578b\u5417\uff1f\u5220\u9664\u540e\u8be5\u7c7b\u578b\u4e0b\u7684\u6240\u6709\u4e8b\u4ef6\u4e5f\u4f1a\u88ab\u5220\u9664\uff01");
                // The deletion work itself is delegated to CallbackDispatcher2 kind 17, which is
                // installed as the popup's OK callback.
                confirmPop.setOkCallback(new CallbackDispatcher2(moodTypeFragment, 17));
                confirmPop.showPopupWindow();
                break;
            }
            case 15: {
                BloggerOverviewFragment bloggerOverviewFragment = (BloggerOverviewFragment) target;
                // Passes the overview's current year and month so the dedup screen receives the
                // same period.
                Intent intent = new Intent(bloggerOverviewFragment.requireActivity(), BloggerDedupActivity.class);
                intent.putExtra("year", bloggerOverviewFragment.year);
                intent.putExtra("month", bloggerOverviewFragment.month);
                bloggerOverviewFragment.startActivity(intent);
                break;
            }
            case 22: {
                // Kinds 22 to 27 do nothing but dismiss their own popup through dismiss(true).
                AnswerAddPop answerAddPop = (AnswerAddPop) target;
                answerAddPop.dismiss(true);
                break;
            }
            case 23: {
                AppManagerInputPop pop = (AppManagerInputPop) target;
                pop.dismiss(true);
                break;
            }
            case 24:
                ((BackupFailedPop) target).dismiss(true);
                break;
            case 25:
                ((BackupPop) target).dismiss(true);
                break;
            case 26:
                ((BillAddTypePop) target).dismiss(true);
                break;
            case 27:
                ((BillBuySuccessPop) target).dismiss(true);
                break;
            case 28: {
                BillCalcBottomPop pop1 = (BillCalcBottomPop) target;
                // The popup is dismissed first; its context must be an Activity, or the cast below
                // fails, and that Activity starts the share screen.
                pop1.dismiss();
                Activity context = (Activity) pop1.getContext();
                // Copying the bills into an ArrayList lets the list go into the Intent as a
                // Serializable extra; has_more is always false from this path.
                ArrayList arrayList = new ArrayList(pop1.bills);
                Intent intent1 = new Intent(context, BillShareActivity.class);
                intent1.putExtra("bean_list", arrayList);
                intent1.putExtra("has_more", false);
                context.startActivity(intent1);
                break;
            }
            default: {
                BillCalendarDetailBottomPop pop2 = (BillCalendarDetailBottomPop) target;
                pop2.dismiss();
                Activity ac = pop2.activity;
                Intent mIntent = new Intent(ac, BillAddActivity.class);
                // The bill editor receives the popup's monthPrefix as its date extra.
                mIntent.putExtra("date", pop2.monthPrefix);
                ac.startActivity(mIntent);
                break;
            }
        }
    }

    @Override
    public void onText(String text) {
        HotTagsFragment fragment = (HotTagsFragment) target;
        // Returns early if the fragment is detached or has no view, because both the database
        // context and the RecyclerView lookup below need them.
        if (!fragment.isAdded() || fragment.getView() == null) return;
        Context context = fragment.requireContext();

        // A fresh helper and readable database are opened on each call and closed once the cursor
        // has been read.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<BloggerPosition> beans = new ArrayList<>();

        // Only visits within the fragment's year and month are counted. The time filter
        // sits in the ON clause of the LEFT JOIN, so bloggers with no visits still appear with
        // visit_count 0.
        String visitStartTime = LocalDataUtils.monthStartDateTime(fragment.year, fragment.month);
        // Wrapping the search text in commas makes the LIKE match whole tags only: text run gives
        // %,run,%, which matches stored tags run、swim (normalised to ,run,swim,) but not running.
        String tagLikePattern = CommonHelper.concatThree("%,", text, ",%");

        // The REPLACE calls turn full-width commas, enumeration commas and spaces into plain
        // commas, and the outer commas let the first and last tag match too. GROUP BY b.id with
        // COUNT(v.id) gives one row per blogger, most visited first.
        String sql = "SELECT b.id, b.name, b.avatar, b.category, b.tags, b.platform, b.link, b.update_frequency, b.create_time, b.update_time, b.last_visit_time, " +
                "COUNT(v.id) as visit_count " +
                "FROM blogger_manager b " +
                "LEFT JOIN blogger_visit_log v ON b.id = v.blogger_id AND v.visit_time >= ? AND v.visit_time < datetime(?, '+1 month') " +
                "WHERE ',' || REPLACE(REPLACE(REPLACE(b.tags, '，', ','), '、', ','), ' ', ',') || ',' LIKE ? " +
                "GROUP BY b.id " +
                "ORDER BY visit_count DESC";

        // The month start fills two placeholders: the lower bound and the base for the one-month
        // upper bound, giving a half-open range. The third placeholder is the tag pattern.
        Cursor cursor = db.rawQuery(sql, new String[]{visitStartTime, visitStartTime, tagLikePattern});
        while (cursor.moveToNext()) {
            BloggerBean bloggerBean = new BloggerBean(
                    cursor.getString(0), // id
                    cursor.getString(1), // name
                    cursor.getString(2), // avatar
                    cursor.getString(3), // category
                    cursor.getString(4), // tags
                    cursor.getString(5), // platform
                    cursor.getString(6), // link
                    cursor.getString(7), // update_frequency
                    cursor.getString(8), // create_time
                    cursor.getString(9), // update_time
                    cursor.getString(10) // last_visit_time
            );
            BloggerPosition position = new BloggerPosition();
            position.blogger = bloggerBean;
            // Column 11 is the visit_count alias, read separately from the eleven bean columns.
            position.visitCount = cursor.getInt(11);
            beans.add(position);
        }
        cursor.close();
        db.close();
        dbHelper.close();

        RecyclerView tagBloggersRv = fragment.getView().findViewById(R.id.rv_tag_bloggers);
        // setNewInstance replaces the adapter's whole list, so an empty result clears earlier
        // matches while the list is still made visible.
        fragment.adapter.setNewInstance((List) beans);
        tagBloggersRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void select(int position) {
        // Kind 12 drives the year schedule role selector and kind 20 the plan category status
        // tabs; any other kind switches a PlanInfoFragment tab.
        switch (kind) {
            case 12: {
                YearScheduleFragment yearScheduleFragment = (YearScheduleFragment) target;
                // Out-of-range positions are ignored, and reselecting the current role skips the
                // redraw; otherwise the selector and month bars are rebuilt for the new role.
                if (position >= 0) {
                    if (position < yearScheduleFragment.allRoles.size()) {
                        String option = yearScheduleFragment.allRoles.get(position);
                        if (!TextUtils.equals(yearScheduleFragment.selectedRole, option)) {
                            yearScheduleFragment.selectedRole = option;
                            yearScheduleFragment.updateRoleSelector();
                            yearScheduleFragment.renderMonthBars(yearScheduleFragment.scheduleList, yearScheduleFragment.rolesList);
                        }
                    }
                }
                return;
            }
            case 20: {
                PlanInfoCategoryFragment categoryFragment = (PlanInfoCategoryFragment) target;
                // The position indexes TAB_STATUS_VALUES directly; categories are refreshed before
                // the info filters are applied with the new status.
                categoryFragment.reservationFilter = PlanInfoCategoryFragment.TAB_STATUS_VALUES[position];
                categoryFragment.refreshCategories();
                categoryFragment.applyInfoFilters();
                return;
            }
            default:
                ((PlanInfoFragment) target).showTab(position);
                return;
        }
    }

    @Override
    public void onTextPicked(String month) {
        WorkoutYearFragment fragment = (WorkoutYearFragment) target;
        // The picked month text is joined to the fragment's year with a hyphen and becomes
        // HealthActivity.currentDate; under any other host the pick has no effect.
        String date = fragment.year + "-" + month;
        if (fragment.requireActivity() instanceof HealthActivity) {
            HealthActivity activity = (HealthActivity) fragment.requireActivity();
            activity.currentDate = date;
            activity.refreshWorkouts();
        }
    }

    @Override
    public void onItemsChanged(View view, List<?> list) {
        Fragment movieYearFragment = (MovieYearFragment) target;
        BasePopupWindow window = new MovieYearItemPop(movieYearFragment.requireActivity(), list);
        // Placement is computed only for an Activity context; otherwise the popup is shown at the
        // view with its default settings.
        Activity popupActivity = window.getContext();
        if (!(popupActivity instanceof Activity)) {
            window.showPopupWindow(view);
        } else {
            // location[1] is the anchor's top on screen, from which its bottom and the room left
            // beneath it are derived.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int anchorTop = location[1];
            int anchorBottom = view.getHeight() + anchorTop;
            int spaceBelow = AppUtils.getScreenHeight(popupActivity) - anchorBottom;
            int margin = AppUtils.dpToPx(popupActivity, 16.0F);
            // 下方空间不足且上方更宽时在锚点上方显示
            int showAbove;
            // Worked case at 1dp = 1px, with a 2000px screen and a 100px anchor whose top is at
            // 1700: the bottom is 1800, leaving 200 below. That is under 220 and less than the
            // 1700 above, so the popup shows above.
            if (spaceBelow < AppUtils.dpToPx(popupActivity, 220.0F) && anchorTop > spaceBelow) {
                showAbove = 1;
            } else {
                showAbove = 0;
            }
            // The height is the room on the chosen side minus the 16dp margin, clamped to 160 to
            // 420dp; in the case above, min(420, max(160, 1684)) gives 420.
            int maxHeight = Math.min(AppUtils.dpToPx(popupActivity, 420.0F),
                    Math.max(AppUtils.dpToPx(popupActivity, 160.0F), (showAbove == 0 ? spaceBelow : anchorTop) - margin));
            window.setMaxHeight(maxHeight);
            // 48 and 80 are Android's Gravity.TOP and Gravity.BOTTOM, each combined with
            // CENTER_HORIZONTAL (1).
            window.setPopupGravity((showAbove != 0 ? 48 : 80) | 1);
            int offset = AppUtils.dpToPx(popupActivity, 8.0F);
            // The Y offset is -8dp when showing below the anchor and +8dp when showing above.
            window.setOffsetY(showAbove == 0 ? -offset : offset);
            window.showPopupWindow(view);
        }
    }

    @Override
    public boolean matches(String first, String second) {
        CallbackDispatcher2 dispatcher = (CallbackDispatcher2) target;
        Fragment fragment = ((TodoDayClickListener) ((app.home.MultiCallback) dispatcher.target).owner).fragment;
        // Both strings and the dispatcher go into a TaggedCallback of kind 22 passed to loadTags;
        // the method returns true whatever the loading yields.
        LocalDataUtils.getTagService(fragment.requireContext().getApplicationContext()).loadTags(new TaggedCallback(dispatcher, first, second, 22));
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        TaskCalendarFragment fragment = (TaskCalendarFragment) target;
        // Only taps on the role view react, and a null item is skipped. Choosing a role clears
        // selectedName before refreshDayGrid redraws the calendar.
        if (view.getId() == R.id.tv_role) {
            CalendarRoleAndTaskBean bean = (CalendarRoleAndTaskBean) fragment.roleTaskAdapter.getData().get(position);
            if (bean != null) {
                fragment.selectedRole = bean.getName();
                fragment.selectedName = null;
                fragment.refreshDayGrid();
            }
        }
    }
}
