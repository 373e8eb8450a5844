package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Clicks on the 50-day plan screen. Kind 0 closes it, 1 opens the day list sheet, 2 opens the
 * binding settings, 3 reloads, 4 to 10 toggle the seven items of today, 11 opens fitness and 12
 * clears the plan after a confirmation.
 */
public final class ProjectClickListener implements Consumer {
    public final Project50Activity activity;
    public final int kind;

    public ProjectClickListener(Project50Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object obj) {
        Project50Activity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
            case 2:
                activity.startActivity(new Intent(activity, Project50BindingActivity.class));
                return;
            case 3:
                activity.recreate();
                return;
            case 11:
                activity.startActivity(new Intent(activity, FitnessActivity.class));
                return;
            case 12: {
                OkOrCancelPop pop = new OkOrCancelPop(activity, "确定清空50天计划的全部记录吗？");
                pop.setOkCallback(() -> {
                    AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                    helper.getWritableDatabase().delete("project_50", null, null);
                    helper.close();
                    activity.recreate();
                });
                pop.showPopupWindow();
                return;
            }
            default: {
                // Today's item (kind 4 is the first) is done at full opacity and open at half.
                View item = new View[]{activity.binding.llProject1, activity.binding.llProject2, activity.binding.llProject3,
                        activity.binding.llProject4, activity.binding.llProject5, activity.binding.llProject6,
                        activity.binding.llProject7}[kind - 4];
                item.setAlpha(item.getAlpha() == 1.0f ? 0.5f : 1.0f);
                activity.saveStatus();
            }
        }
    }
}
