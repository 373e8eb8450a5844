/*
 * Builds the day view settings screen. It inflates the layout and looks up each required view,
 * stopping with a NullPointerException that names the first one absent, then wraps the views in a
 * DashboardHolder. Stored AppPreferences values set the starting switch states and option labels.
 * Switch listeners and throttled click handlers are then attached, each built with this activity
 * and a number that picks its action. The two option lists are shared statics, so any index read
 * from preferences or passed to updateViewModeText must fall inside them.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import org.slf4j.helpers.g_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TodoDaySettingActivity extends AppCompatActivity {

    /**
     * Assigned only after every view lookup in onCreate succeeds; updateViewModeText reads its
     * title field, so calling it before onCreate completes throws a NullPointerException.
     */
    public DashboardHolder binding;

    /**
     * Labels indexed by the stored day view show mode: 0, 1 and 2 map to the three entries, and
     * any other value makes List.get throw IndexOutOfBoundsException. Arrays.asList gives a
     * fixed-size list, so add or remove would throw UnsupportedOperationException.
     */
    public static final List<String> viewModeOptions = Arrays.asList("列表", "标签单行", "标签双行");
    /**
     * Labels indexed by the month filter preference, read the same way; a stored 1 shows the
     * second entry.
     */
    public static final List<String> filterOptions = Arrays.asList("全部", "已完成", "未完成");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar font is dark only outside night mode; nothing takes effect until init
        // runs.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root; it is later cast to LinearLayout, so the layout root must be of that type.
        View view = getLayoutInflater().inflate(R.layout.activity_todo_day_setting, null, false);
        // id holds the view looked up last, for the error message below
        int id = R.id.fl_menu_order;
        // Each lookup runs only if the previous one found its view, and id is advanced just before
        // each lookup, so when a lookup returns null, id names that view.
        FrameLayout flMenuOrder = (FrameLayout) g_2.findDescendantById(view, R.id.fl_menu_order);
        if (flMenuOrder != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.switch_default_open_search;
                SwitchButton switchDefaultOpenSearch = (SwitchButton) g_2.findDescendantById(view, R.id.switch_default_open_search);
                if (switchDefaultOpenSearch != null) {
                    id = R.id.switch_finish_show_fireworks;
                    SwitchButton switchFinishShowFireworks = (SwitchButton) g_2.findDescendantById(view,
                            R.id.switch_finish_show_fireworks);
                    if (switchFinishShowFireworks != null) {
                        id = R.id.switch_insert_hide_when_few;
                        SwitchButton switchInsertHideWhenFew = (SwitchButton) g_2.findDescendantById(view,
                                R.id.switch_insert_hide_when_few);
                        if (switchInsertHideWhenFew != null) {
                            id = R.id.switch_not_finish_default_move;
                            SwitchButton switchNotFinishDefaultMove = (SwitchButton) g_2.findDescendantById(view,
                                    R.id.switch_not_finish_default_move);
                            if (switchNotFinishDefaultMove != null) {
                                id = R.id.switch_swipe_switch_week;
                                SwitchButton switchSwipeSwitchWeek = (SwitchButton) g_2.findDescendantById(view,
                                        R.id.switch_swipe_switch_week);
                                if (switchSwipeSwitchWeek != null) {
                                    id = R.id.switch_tag_enabled;
                                    SwitchButton switchTagEnabled = (SwitchButton) g_2.findDescendantById(view,
                                            R.id.switch_tag_enabled);
                                    if (switchTagEnabled != null) {
                                        id = R.id.switch_time_enabled;
                                        SwitchButton switchTimeEnabled = (SwitchButton) g_2.findDescendantById(view,
                                                R.id.switch_time_enabled);
                                        if (switchTimeEnabled != null) {
                                            id = R.id.tv_day_view_show_mode;
                                            TextView tvDayViewShowMode = (TextView) g_2.findDescendantById(view,
                                                    R.id.tv_day_view_show_mode);
                                            if (tvDayViewShowMode != null) {
                                                id = R.id.tv_month_show_mode;
                                                TextView tvMonthShowMode = (TextView) g_2.findDescendantById(view,
                                                        R.id.tv_month_show_mode);
                                                if (tvMonthShowMode != null) {
                                                    id = R.id.tv_view_local_data;
                                                    TextView tvViewLocalData = (TextView) g_2.findDescendantById(view,
                                                            R.id.tv_view_local_data);
                                                    if (tvViewLocalData != null) {
                                                        // The constructor's argument order decides which
                                                        // holder field gets which view, and the code below
                                                        // reaches views only through those fields with
                                                        // casts, so reordering these arguments would attach
                                                        // preferences and handlers to other views.
                                                        binding = new DashboardHolder((LinearLayout) view, flMenuOrder,
                                                                ivBack, switchDefaultOpenSearch, switchFinishShowFireworks,
                                                                switchInsertHideWhenFew, switchNotFinishDefaultMove,
                                                                switchSwipeSwitchWeek, switchTagEnabled, switchTimeEnabled,
                                                                tvDayViewShowMode, tvMonthShowMode, tvViewLocalData);
                                                        // Content is set from the holder's root before any
                                                        // stored state is applied.
                                                        setContentView(binding.getLinearRoot());
                                                        ((SwitchButton) binding.image).setChecked(AppPreferences.isTodoDayDefaultOpenSearch(getApplicationContext()));
                                                        ((SwitchButton) binding.entry).setChecked(AppPreferences.isTodoDayTagEnabled(getApplicationContext()));
                                                        ((SwitchButton) binding.panel).setChecked(AppPreferences.isTodoDayFinishShowFireworks(getApplicationContext()));
                                                        ((SwitchButton) binding.detail).setChecked(AppPreferences.isTodoDayTimeEnabled(getApplicationContext()));
                                                        ((SwitchButton) binding.item).setChecked(AppPreferences.isTodoDaySwipeSwitchWeek(getApplicationContext()));
                                                        ((SwitchButton) binding.section).setChecked(AppPreferences.getTodoDaySettings(getApplicationContext()).optBoolean("notFinishDefaultMove", false));
                                                        ((SwitchButton) binding.list).setChecked(AppPreferences.getTodoDaySettings(getApplicationContext()).optBoolean("insertHideWhenFew", false));
                                                        // Index into filterOptions: a stored 0 shows the
                                                        // first entry and 2 the last, while a value outside
                                                        // 0 to 2 throws.
                                                        int monthShow = AppPreferences.getTodoDayMonthShowNotFinish(getApplicationContext());
                                                        ((TextView) binding.subtitle).setText(filterOptions.get(monthShow));

                                                        // The stored mode goes through updateViewModeText,
                                                        // so the first label and later changes use one path.
                                                        int currentMode = AppPreferences.getDayViewShowMode(getApplicationContext());
                                                        updateViewModeText(currentMode);

                                                        ((TextView) binding.footer).setVisibility(AppPreferences.isTodoDayFeatureEnabled(getApplicationContext()) ? View.VISIBLE : View.GONE);

                                                        // Clicks are throttled by 300 ms: a burst of taps
                                                        // yields one event, the first, and drops the others
                                                        // within 300 ms. The number passed to the handler selects
                                                        // its action, so each number must stay paired with
                                                        // its view.
                                                        HabitUtils.clicksOf((ImageView) binding.field).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDaySettingHandler(this, 0));
                                                        ((SwitchButton) binding.image).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 0));
                                                        ((SwitchButton) binding.entry).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 1));
                                                        ((SwitchButton) binding.panel).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 2));
                                                        ((SwitchButton) binding.detail).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 3));
                                                        ((SwitchButton) binding.item).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 4));
                                                        ((SwitchButton) binding.section).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 5));
                                                        ((SwitchButton) binding.list).setOnCheckedChangeListener(new TodoDaySettingSwitchListener(this, 6));
                                                        // Taps on the month filter label go to handler
                                                        // action 3.
                                                        HabitUtils.clicksOf((TextView) binding.subtitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDaySettingHandler(this, 3));

                                                        // Taps on the view mode label go to action 4;
                                                        // updateViewModeText is what rewrites this label
                                                        // from a mode index.
                                                        HabitUtils.clicksOf((TextView) binding.title).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDaySettingHandler(this, 4));

                                                        // Subscribed even when the footer is hidden; a GONE
                                                        // view cannot be tapped, so action 1 fires only
                                                        // while the feature flag is on.
                                                        HabitUtils.clicksOf((TextView) binding.footer).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDaySettingHandler(this, 1));
                                                        // Container taps go to action 2, throttled like the
                                                        // others to the first tap in each 300 ms burst.
                                                        HabitUtils.clicksOf((FrameLayout) binding.container).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TodoDaySettingHandler(this, 2));
                                                        // Returning here keeps the throw below for the
                                                        // failed-lookup path only.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the view being looked up when the chain stopped, so if fl_menu_order is
        // found but iv_back is not, the message ends with the resource name of iv_back.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Needs binding from a completed onCreate and a mode from 0 to 2.
     */
    public final void updateViewModeText(int mode) {
        ((TextView) binding.title).setText(viewModeOptions.get(mode));
    }
}
