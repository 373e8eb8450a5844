/*
 * Routes the health screen's clicks, popup picks and year picks to actions on one HealthActivity.
 * The int kind chooses the branch in accept and select. onIndexSelected and onItemClick ignore
 * kind. accept takes kotlin.Unit click events and does one of three things: opens the home-open
 * popup, opens a "more" menu that depends on the centre fragment, or flips list/grid mode.
 * onItemClick reads the tapped tab's key and opens a filter popup, a date picker, a month calendar
 * or a year popup. To do this it builds new handlers with kind 4, 5 or 6. Their picks then return
 * through select or onIndexSelected, which switch pages, launch activities or rebuild the year
 * fragment in fl_center.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.fragment.health.HealthHomeFragment;
import com.quasavik.mylibrary.fragment.health.SupplementDetailCallback;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.health.SupplementNutrientFragment;
import com.quasavik.mylibrary.fragment.health.SupplementYearFragment;
import com.quasavik.mylibrary.fragment.health.WorkoutYearFragment;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.CommonYearChoosePop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HealthTabFilterConsumer;
import com.quasavik.mylibrary.pop.HealthTabFilterPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.OnIndexSelectedListener;
import com.quasavik.mylibrary.pop.SupplementMoreConsumer;
import com.quasavik.mylibrary.pop.SupplementMorePop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.water.ScrollRunnable;
import app.water.WaterFragment;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.disposal.HabitUtils;
import function.ObjectConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * HealthActivity 的点击与选择回调，按 kind 区分具体行为。
 */
public final class HealthActivityHandler implements ObjectConsumer, OnItemClickListener, ContentSwitchListener, OnIndexSelectedListener {
    /**
     * Picks the branch in accept and select. This class itself creates handlers with 4 for the
     * water menu, 5 for the tab filter popup and 6 for the year popup.
     */
    public final int kind;
    /**
     * Every branch reads and changes this activity's fragments, binding and date/mode fields.
     */
    public final HealthActivity activity;

    public HealthActivityHandler(HealthActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Each branch casts its argument to kotlin.Unit, so any other argument type throws
     * ClassCastException.
     */
    @Override
    public final void accept(Object function) {
        int kind = this.kind;
        HealthActivity activity = this.activity;
        switch (kind) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) function;
                int healthType = HealthActivity.DEFAULT_MODE;
                activity.getClass();
                BasePopupWindow homeOpenPop = new HomeOpenPop(activity, "health");
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow((TextView) activity.viewBinding.g);
                return;
            }
            case 1: {
                kotlin.Unit event = (kotlin.Unit) function;
                int healthType2 = HealthActivity.DEFAULT_MODE;
                // The action depends on which fragment is in fl_center now. For any type other
                // than the two checked below, the tap does nothing.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                if (fragment instanceof SupplementDetailFragment) {
                    SupplementDetailFragment supplementDetailFragment = (SupplementDetailFragment) fragment;
                    ImageView imageView = (ImageView) activity.viewBinding.d;
                    // The menu needs an attached fragment with a loaded supplement; if either is
                    // missing, the tap is ignored.
                    if (supplementDetailFragment.getActivity() != null && supplementDetailFragment.supplement != null) {
                        FragmentActivity fragmentActivity = supplementDetailFragment.getActivity();
                        SupplementDetailCallback supplementDetailCallback = new SupplementDetailCallback(supplementDetailFragment);
                        SupplementMorePop supplementMorePop = new SupplementMorePop(fragmentActivity);
                        supplementMorePop.setContentView(R.layout.pop_supplement_more);
                        // Edit and import feed the same callback, with index 0 and 1.
                        // throttleFirst with 300 ms keeps the first tap and drops repeats inside
                        // that window.
                        HabitUtils.clicks(supplementMorePop.findViewById(R.id.tv_edit)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SupplementMoreConsumer(supplementMorePop, supplementDetailCallback, 0));
                        HabitUtils.clicks(supplementMorePop.findViewById(R.id.tv_import)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new SupplementMoreConsumer(supplementMorePop, supplementDetailCallback, 1));
                        supplementMorePop.showPopupWindow(imageView);
                    }
                } else if (fragment instanceof WaterFragment) {
                    List<String> listAsList = Arrays.asList("分析", "设置");
                    TextChoosePop textChoosePop = new TextChoosePop(activity, null, listAsList, null);
                    // The kind-4 handler receives the row index in select. Row 0, "分析", opens the
                    // analysis screen; row 1, "设置", opens the settings screen.
                    textChoosePop.layoutHolder = new HealthActivityHandler(activity, 4);
                    textChoosePop.showPopupWindow((ImageView) activity.viewBinding.d);
                }
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) function;
                int healthType3 = HealthActivity.DEFAULT_MODE;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
                if (fragment instanceof SupplementNutrientFragment) {
                    SupplementNutrientFragment supplementNutrientFragment = (SupplementNutrientFragment) fragment;
                    // The steps run in order: flip the flag, persist it, relayout, refresh, then
                    // update the toolbar icon. This way the icon always shows the mode that was
                    // just stored.
                    supplementNutrientFragment.isListMode = !supplementNutrientFragment.isListMode;
                    if (supplementNutrientFragment.getActivity() != null) {
                        // The preference is written only while the fragment is attached, but the
                        // in-memory toggle above has already happened either way. apply() writes
                        // asynchronously.
                        supplementNutrientFragment.getActivity().getSharedPreferences("health", Context.MODE_PRIVATE).edit().putString("nutrient_view_mode", supplementNutrientFragment.isListMode ? "list" : "grid").apply();
                    }
                    supplementNutrientFragment.applyLayoutManager();
                    supplementNutrientFragment.refreshCards();
                    activity.updateViewModeIcon();
                } else if (fragment instanceof HealthHomeFragment) {
                    HealthHomeFragment healthHomeFragment = (HealthHomeFragment) fragment;
                    healthHomeFragment.listMode = !healthHomeFragment.listMode;
                    if (healthHomeFragment.getActivity() != null) {
                        healthHomeFragment.getActivity().getSharedPreferences("health", Context.MODE_PRIVATE).edit().putString("health_home_view_mode", healthHomeFragment.listMode ? "list" : "grid").apply();
                    }
                    // The adapter keeps its own copy of the mode. It must be synced before
                    // refreshHomeData, or rows would bind in the old layout.
                    healthHomeFragment.adapter.listMode = healthHomeFragment.listMode;
                    healthHomeFragment.refreshHomeData();
                    activity.updateViewModeIcon();
                }
                return;
            }
        }
    }

    /**
     * Kind 4 comes from the water text menu; every other kind is treated as a pick from the tab
     * filter popup.
     */
    @Override
    public final void select(int which) {
        int kind = this.kind;
        HealthActivity activity = this.activity;
        switch (kind) {
            case 4: {
                int healthType = HealthActivity.DEFAULT_MODE;
                activity.getClass();
                // Index 0 opens the analysis screen; any other index opens settings.
                if (which == 0) {
                    activity.startActivity(new Intent(activity, WaterAnalysisActivity.class));
                    return;
                }
                int defaultValue = WaterSettingActivity.DEFAULT_VALUE;
                activity.startActivity(new Intent(activity, WaterSettingActivity.class));
                return;
            }
            default: {
                int healthType2 = HealthActivity.DEFAULT_MODE;
                // The filter pop's tab ids: -1 home, 0 diet, 3 workout, 2 supplement; any other
                // value, such as 1, opens drink.
                if (which == -1) {
                    activity.showHomePage();
                    return;
                }
                if (which == 0) {
                    activity.showDietPage();
                    return;
                }
                if (which == 3) {
                    activity.showWorkoutPage();
                    return;
                }
                if (which == 2) {
                    activity.reloadSupplementPage();
                    return;
                } else {
                    activity.restoreDrinkPage();
                    return;
                }
            }
        }
    }

    /**
     * index is the year chosen in the year popup.
     */
    @Override // com.quasavik.mylibrary.pop.OnIndexSelectedListener
    public final void onIndexSelected(int index) {
        HealthActivity activity = this.activity;
        // Storing the year makes the next year popup open on it, because the "calendar_year"
        // branch passes calendarYear in.
        activity.calendarYear = index;
        ArrayList<StringPair> list = activity.tabItems;
        // The year label is the second field of the third tab item. Shorter tab lists skip the
        // label update but still rebuild the fragment.
        if (list.size() > 2) {
            list.get(2).second = String.valueOf(index);
            activity.adapter.setList(list);
        }
        // The year view is not updated in place. Each of the three supported fragment types is
        // replaced by a new instance for the chosen year, and any other fragment is left alone.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_center);
        if (fragment instanceof ScrollRunnable) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The water target is read again from preferences on every year change.
            transaction.replace(R.id.fl_center, ScrollRunnable.newInstance(AppPreferences.getWaterTarget(activity.getApplicationContext()), index, 1));
            transaction.commit();
            return;
        }
        if (fragment instanceof WorkoutYearFragment) {
            FragmentManager fragmentManager2 = activity.getSupportFragmentManager();
            FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
            // The new fragment gets arguments year = index and month = 1. For example, picking
            // year Y gives {year: Y, month: 1}.
            Fragment workoutMonthFragment = new WorkoutYearFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", index);
            bundle.putInt("month", 1);
            workoutMonthFragment.setArguments(bundle);
            transaction2.replace(R.id.fl_center, workoutMonthFragment);
            transaction2.commit();
            return;
        }
        if (fragment instanceof SupplementYearFragment) {
            FragmentManager fragmentManager3 = activity.getSupportFragmentManager();
            FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
            Fragment supplementMonthGridFragment = new SupplementYearFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("year", index);
            bundle2.putInt("month", 1);
            supplementMonthGridFragment.setArguments(bundle2);
            transaction3.replace(R.id.fl_center, supplementMonthGridFragment);
            transaction3.commit();
        }
    }

    /**
     * The row is taken from the activity's own adapter by position, not from the adapter argument.
     * Its first field is the key that selects the action, and unknown keys do nothing.
     */
    @Override // listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HealthActivity healthActivity = this.activity;
        StringPair stringPair = (StringPair) healthActivity.adapter.getData().get(position);
        if (stringPair != null) {
            String str = stringPair.first;
            if ("health_category".equals(str)) {
                int currentType = healthActivity.currentMode;
                // From modes 7–9 the tab goes back to the workout page, and from modes 4–5 it
                // reloads supplements. Only in other modes does it open the filter popup.
                if (currentType == 7 || currentType == 8 || currentType == 9) {
                    healthActivity.showWorkoutPage();
                    return;
                }
                if (currentType == 4 || currentType == 5) {
                    healthActivity.reloadSupplementPage();
                    return;
                }
                // A kind-5 handler sends the popup's pick into the page-switching branch of
                // select.
                HealthActivityHandler healthActivityHandler = new HealthActivityHandler(healthActivity, 5);
                HealthTabFilterPop healthTabFilterPop = new HealthTabFilterPop(healthActivity);
                healthTabFilterPop.setContentView(R.layout.pop_health_tab_filter);
                // Each of the five entries passes its own index, 0 to 4, to
                // HealthTabFilterConsumer together with the same kind-5 handler. Each tap is
                // throttled to one per 300 ms.
                HabitUtils.clicks(healthTabFilterPop.findViewById(R.id.tv_home)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthTabFilterConsumer(healthTabFilterPop, healthActivityHandler, 0));
                HabitUtils.clicks(healthTabFilterPop.findViewById(R.id.tv_diet)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthTabFilterConsumer(healthTabFilterPop, healthActivityHandler, 1));
                HabitUtils.clicks(healthTabFilterPop.findViewById(R.id.tv_drink)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthTabFilterConsumer(healthTabFilterPop, healthActivityHandler, 2));
                HabitUtils.clicks(healthTabFilterPop.findViewById(R.id.tv_workout)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthTabFilterConsumer(healthTabFilterPop, healthActivityHandler, 3));
                HabitUtils.clicks(healthTabFilterPop.findViewById(R.id.tv_supplement)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new HealthTabFilterConsumer(healthTabFilterPop, healthActivityHandler, 4));
                healthTabFilterPop.showPopupWindow(view);
                return;
            }
            if ("drink".equals(str)) {
                // In mode 2 the tap reopens the drink page on drinkDate instead of choosing a
                // date.
                if (healthActivity.currentMode == 2) {
                    healthActivity.showDrinkPage(healthActivity.drinkDate);
                    return;
                }
                // The day picker appears only when its preference is on and the cloud config has a
                // non-empty access token. Otherwise the tap opens the month calendar.
                if (AppPreferences.isDrinkDatePickerEnabled(healthActivity.getApplicationContext())
                        && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(healthActivity.getApplicationContext()).accessToken)) {
                    // The Calendar starts at now. If drinkDate fails to parse as yyyy-MM-dd, the
                    // exception is swallowed and the picker opens on today. MONTH is zero-based,
                    // which is what DatePickerDialog expects.
                    Calendar calendar = Calendar.getInstance();
                    try {
                        Date dateParse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(healthActivity.drinkDate);
                        if (dateParse != null) {
                            calendar.setTime(dateParse);
                        }
                    } catch (Exception unused) {
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // This branch builds the listener with kind 0; the supplement branch uses kind
                    // 1.
                    HealthDateSetListener healthDateSetListener = new HealthDateSetListener(healthActivity, 0);
                    new DatePickerDialog(healthActivity, healthDateSetListener, year, month, day).show();
                    return;
                }
                // MONTH + 1 turns the zero-based field into 1–12, so a March drinkDate gives month
                // 3. Any parse failure, including a null drinkDate, falls back to the current year
                // and month. get(1) and get(2) read Calendar.YEAR and Calendar.MONTH.
                try {
                    Date dateParse2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(healthActivity.drinkDate);
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(dateParse2);
                    healthActivity.showDrinkCalendar(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1);
                    return;
                } catch (Exception unused2) {
                    healthActivity.showDrinkCalendar(Calendar.getInstance().get(1), Calendar.getInstance().get(2) + 1);
                    return;
                }
            }
            // Mirrors the drink branch, but uses mode 10, supplementDate, its own preference flag
            // and listener kind 1.
            if ("supplement_date".equals(str)) {
                if (healthActivity.currentMode == 10) {
                    healthActivity.showSupplementPage(healthActivity.supplementDate);
                    return;
                }
                if (AppPreferences.isSupplementDatePickerEnabled(healthActivity.getApplicationContext())
                        && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(healthActivity.getApplicationContext()).accessToken)) {
                    Calendar calendar3 = Calendar.getInstance();
                    try {
                        Date dateParse3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(healthActivity.supplementDate);
                        if (dateParse3 != null) {
                            calendar3.setTime(dateParse3);
                        }
                    } catch (Exception unused3) {
                    }
                    int year2 = calendar3.get(Calendar.YEAR);
                    int month2 = calendar3.get(Calendar.MONTH);
                    int day2 = calendar3.get(Calendar.DAY_OF_MONTH);
                    HealthDateSetListener healthDateSetListener2 = new HealthDateSetListener(healthActivity, 1);
                    new DatePickerDialog(healthActivity, healthDateSetListener2, year2, month2, day2).show();
                    return;
                }
                try {
                    Date dateParse4 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(healthActivity.supplementDate);
                    Calendar calendar4 = Calendar.getInstance();
                    calendar4.setTime(dateParse4);
                    healthActivity.showSupplementCalendar(calendar4.get(Calendar.YEAR), calendar4.get(Calendar.MONTH) + 1);
                    return;
                } catch (Exception unused4) {
                    healthActivity.showSupplementCalendar(Calendar.getInstance().get(1), Calendar.getInstance().get(2) + 1);
                    return;
                }
            }
            // Workout has no day-picker option. Mode 9 reshows the workout page, and otherwise the
            // month calendar for workoutDate opens, falling back to the current month when parsing
            // fails.
            if ("workout_date".equals(str)) {
                if (healthActivity.currentMode == 9) {
                    String date = healthActivity.workoutDate;
                    healthActivity.workoutDate = date;
                    healthActivity.showWorkoutPage();
                    return;
                }
                try {
                    Date dateParse5 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(healthActivity.workoutDate);
                    Calendar calendar5 = Calendar.getInstance();
                    calendar5.setTime(dateParse5);
                    healthActivity.showWorkoutCalendar(calendar5.get(Calendar.YEAR), calendar5.get(Calendar.MONTH) + 1);
                    return;
                } catch (Exception unused5) {
                    healthActivity.showWorkoutCalendar(Calendar.getInstance().get(1), Calendar.getInstance().get(2) + 1);
                    return;
                }
            }
            // Leaves a calendar view for mode 2 (drink), 9 (workout) or 10 (supplement); any other
            // mode ignores the tap.
            if ("calendar".equals(str)) {
                int type = healthActivity.currentMode;
                if (type == 2) {
                    healthActivity.showDrinkPage(healthActivity.drinkDate);
                    return;
                } else if (type == 9) {
                    healthActivity.workoutDate = healthActivity.workoutDate;
                    healthActivity.showWorkoutPage();
                    return;
                } else {
                    if (type == 10) {
                        healthActivity.showSupplementPage(healthActivity.supplementDate);
                        return;
                    }
                    return;
                }
            }
            if ("calendar_year".equals(str)) {
                // The popup opens on the stored year. Its handler is kind 6, but onIndexSelected
                // does not read kind.
                int selectedYear = healthActivity.calendarYear;
                HealthActivityHandler healthActivityHandler2 = new HealthActivityHandler(healthActivity, 6);
                new CommonYearChoosePop(healthActivity, selectedYear, healthActivityHandler2).showPopupWindow(view);
            } else if ("supplement_nutrient".equals(str)) {
                // Shows nutrients for the period already stored on the activity.
                healthActivity.showSupplementNutrient(healthActivity.nutrientPeriod);
            }
        }
    }
}
