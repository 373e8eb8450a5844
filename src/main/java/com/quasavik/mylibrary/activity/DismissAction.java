/*
 * Runs one of fifteen follow-up actions when a BasePopupWindow closes, and the mode fixed at
 * construction picks which one. target holds the screen or task the popup belongs to and is cast
 * to the type that mode expects, so a mismatched mode and target throws ClassCastException only at
 * dismiss time. Some modes act on the target at once; others post a Runnable, built from this
 * listener and its own code, to a new Handler to run 300 ms later.
 */
package com.quasavik.mylibrary.activity;

import android.os.Handler;
import android.widget.ImageView;

import calendar.CalendarMainFragment;

import com.quasavik.mylibrary.R;

import app.localdata.LocalDataUtils;

public final class DismissAction extends razerdp.basepopup.BasePopupWindow.OnDismissListener {
    /**
     * Values 0 to 13 each pick a case; any other value takes the default, which expects a
     * CalendarMainFragment target.
     */
    public final int mode;
    public final Object target;

    public DismissAction(Object object, int i) {
        this.mode = i;
        this.target = object;
    }

    @Override
    public final void onDismiss() {
        int i = this.mode;
        Object object = this.target;
        switch (i) {
            case 0:
                // The delayed Runnable gets this listener and code 22; modes 3, 4, 8, 10 and 11
                // follow the same pattern with their own codes.
                new Handler().postDelayed(new androidx.activity.d_2(this, 22), 300L);
                break;
            case 1:
                ((Runnable) ((BillSaveTask) object).onSaved).run();
                break;
            case 2:
                CalendarFloatingTaskActivity act = (CalendarFloatingTaskActivity) object;
                if (!act.isFinishing()) {
                    act.finish();
                }
                break;
            case 3:
                new Handler().postDelayed(new androidx.activity.d_2(this, 26), 300L);
                break;
            case 4:
                new Handler().postDelayed(new ActivityTaskRunnable(this, 4), 300L);
                break;
            case 5:
                ExcelPreviewActivity.saveDescription((ExcelPreviewActivity) object);
                break;
            case 6:
                FoodAddActivity act6 = (FoodAddActivity) object;
                int i6 = FoodAddActivity.DEFAULT_INDEX;
                // allFoods is replaced with the freshly loaded food types before loadClasses and
                // filterFoods run.
                act6.allFoods = LocalDataUtils.loadFoodTypes(act6.getApplicationContext());
                act6.loadClasses();
                act6.filterFoods();
                break;
            case 7:
                GoodsAddActivity act7 = (GoodsAddActivity) object;
                int i7 = GoodsAddActivity.DEFAULT_VALUE;
                act7.refreshLabels();
                break;
            case 8:
                new Handler().postDelayed(new ActivityTaskRunnable(this, 11), 300L);
                break;
            case 9:
                PictureClearActivity act9 = (PictureClearActivity) object;
                act9.pendingImage = null;
                break;
            case 10:
                new Handler().postDelayed(new ActivityTaskRunnable(this, 23), 300L);
                break;
            case 11:
                new Handler().postDelayed(new ActivityTaskRunnable(this, 24), 300L);
                break;
            case 12:
                ImageView imageView = (ImageView) ((TodoLabelActivity) object).binding.d;
                imageView.setImageResource(R.drawable.icon_arrow_right);
                break;
            case 13:
                TravelTicketActivity act13 = (TravelTicketActivity) object;
                // An activity with modified set stays open; only an unmodified one is finished
                // here.
                if (!act13.modified) {
                    act13.finish();
                }
                break;
            default:
                CalendarMainFragment fragment = (CalendarMainFragment) object;
                int i15 = CalendarMainFragment.DEFAULT_INDEX;
                fragment.reloadData();
                break;
        }
    }
}
