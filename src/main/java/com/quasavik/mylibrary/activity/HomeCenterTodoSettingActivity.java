package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.holder.PanelHolder;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WeekConfig;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeCenterTodoSettingActivity extends AppCompatActivity {
    /**
     * The static-block assignment keeps this out of compile-time constants, unlike initialIndex,
     * which the compiler copies into any class that reads it.
     */
    public static final int DEFAULT_INDEX;
    /** The class-init read of app.home.FragmentListener (the to-do settings opening). */
    public static final int initialIndex = 0;
    /**
     * Null until all thirteen lookups succeed; assigned once and read by every later step of
     * onCreate.
     */
    public PanelHolder binding;
    /**
     * Holds WeekConfig.title with null turned into an empty string, so it is never null; stays
     * empty when nothing is stored.
     */
    public String scope = "";
    /**
     * The default of 7 matches the "7日" label shown when nothing is stored; otherwise it is
     * replaced by getFirstDayOfWeek from the stored config.
     */
    public int maxDays = 7;
    /**
     * Mirrors the titleView background: true means color_blue and false means color_translate.
     * Both flags start true, matching the blue defaults.
     */
    public boolean isWeekNumberVisible = true;
    /**
     * Paired with the subtitleView background in the same way, and loaded from showToday.
     */
    public boolean isTodoIconVisible = true;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent. The root is cast to LinearLayout for the holder, so the
        // layout root must be one.
        View inflate = getLayoutInflater().inflate(R.layout.activity_home_center_todo_setting, null, false);
        // viewId always holds the id of the view just looked up, so the exception at the end
        // reports the first one that was missing.
        int viewId = R.id.iv_close;
        ImageView close = (ImageView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
        if (close != null) {
            viewId = R.id.iv_save;
            ImageView save = (ImageView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
            if (save != null) {
                viewId = R.id.switch_bill;
                SwitchButton bill = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                if (bill != null) {
                    viewId = R.id.switch_calendar;
                    SwitchButton calendar = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                    if (calendar != null) {
                        viewId = R.id.switch_countdown_day;
                        SwitchButton countdownDay = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                        if (countdownDay != null) {
                            viewId = R.id.switch_habit;
                            SwitchButton habit = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                            if (habit != null) {
                                viewId = R.id.switch_only_unfinished;
                                SwitchButton onlyUnfinished = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                if (onlyUnfinished != null) {
                                    viewId = R.id.switch_todo;
                                    SwitchButton todo = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                    if (todo != null) {
                                        viewId = R.id.switch_todo_day;
                                        SwitchButton todoDay = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                        if (todoDay != null) {
                                            viewId = R.id.tv_countdown_day_day;
                                            TextView countdownDay1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                            if (countdownDay1 != null) {
                                                viewId = R.id.tv_goods_expire;
                                                TextView goodsExpire = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                                if (goodsExpire != null) {
                                                    viewId = R.id.tv_goods_transit;
                                                    TextView goodsTransit = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                                    if (goodsTransit != null) {
                                                        viewId = R.id.tv_todo_type;
                                                        TextView todoType = (TextView) org.slf4j.helpers.g_2.findDescendantById(inflate, viewId);
                                                        if (todoType != null) {
                                                            this.binding = new PanelHolder((LinearLayout) inflate, close, save, bill, calendar, countdownDay, habit, onlyUnfinished, todo, todoDay, countdownDay1, goodsExpire, goodsTransit, todoType);
                                                            setContentView(inflate);
                                                            String home_center_todo_setting = AppPreferences.getHomeCenterTodoSetting(getApplicationContext());
                                                            // TextUtils.isEmpty treats both null and "" as
                                                            // nothing stored, so a first run and a cleared
                                                            // preference both take this branch. It turns all six
                                                            // item switches on, shows "置顶" and "7日", and paints
                                                            // both coloured views blue.
                                                            if (TextUtils.isEmpty(home_center_todo_setting)) {
                                                                ((SwitchButton) binding.inputOne).setChecked(true);
                                                                ((SwitchButton) binding.extraView).setChecked(true);
                                                                ((SwitchButton) binding.containerView).setChecked(true);
                                                                ((SwitchButton) binding.listView).setChecked(true);
                                                                ((SwitchButton) binding.iconThree).setChecked(true);
                                                                ((SwitchButton) binding.inputTwo).setChecked(true);
                                                                ((TextView) binding.labelTwo).setText("置顶");
                                                                // This agrees with maxDays' initial 7. The switch in
                                                                // binding.valueOne is not touched in this branch, so
                                                                // it keeps the state the layout gives it.
                                                                binding.labelOne.setText("7日");
                                                                ((TextView) binding.titleView).setBackgroundColor(this.getColor(R.color.color_blue));
                                                                ((TextView) binding.subtitleView).setBackgroundColor(this.getColor(R.color.color_blue));
                                                            } else {

                                                                // Malformed stored text makes fromJson throw a
                                                                // JsonSyntaxException, which leaves onCreate before
                                                                // any click handler is attached.
                                                                WeekConfig weekConfig = new Gson().fromJson(home_center_todo_setting, WeekConfig.class);
                                                                List<String> items = weekConfig.items;
                                                                if (items != null) {
                                                                    ((SwitchButton) binding.inputOne).setChecked(items.contains("calendar"));
                                                                    ((SwitchButton) binding.extraView).setChecked(items.contains("todo_day"));
                                                                    ((SwitchButton) binding.containerView).setChecked(items.contains("todo"));
                                                                    ((SwitchButton) binding.listView).setChecked(items.contains("habit"));
                                                                    ((SwitchButton) binding.iconThree).setChecked(items.contains("bill"));
                                                                    ((SwitchButton) binding.inputTwo).setChecked(items.contains("countdown_day"));
                                                                }
                                                                String weekRemark = weekConfig.title;
                                                                // A null title is treated as empty, so the equals
                                                                // call below cannot fail and scope is never null.
                                                                if(weekRemark == null) weekRemark = "";
                                                                // Only the exact text "today" picks "今日". Any other
                                                                // title, including "", shows "置顶", the same as the
                                                                // default branch.
                                                                if (weekRemark.equals("today")) {
                                                                    ((TextView) binding.labelTwo).setText("今日");
                                                                } else {
                                                                    ((TextView) binding.labelTwo).setText("置顶");
                                                                }
                                                                scope = weekRemark;
                                                                // The label and maxDays come from the same getter.
                                                                // For example, 5 shows "5日" and sets maxDays to 5.
                                                                binding.labelOne.setText(weekConfig.getFirstDayOfWeek() + "日");
                                                                maxDays = weekConfig.getFirstDayOfWeek();
                                                                // Each flag is stored before its colour is applied,
                                                                // keeping the field and the background in step: true
                                                                // gives color_blue and false gives color_translate.
                                                                isWeekNumberVisible = weekConfig.showWeekNumbers;
                                                                if (isWeekNumberVisible) ((TextView) binding.titleView).setBackgroundColor(this.getColor(R.color.color_blue));
                                                                else (((TextView) binding.titleView)).setBackgroundColor(this.getColor(R.color.color_translate));
                                                                isTodoIconVisible = weekConfig.showToday;
                                                                if (isTodoIconVisible) ((TextView) binding.subtitleView).setBackgroundColor(this.getColor(R.color.color_blue));
                                                                else (((TextView) binding.subtitleView)).setBackgroundColor(this.getColor(R.color.color_translate));
                                                                ((SwitchButton) binding.valueOne).setChecked(weekConfig.multiSelect);
                                                            }
                                                            // Indices 0 to 5 run in line order: the two image
                                                            // views, then the two labels, then the two coloured
                                                            // views. throttleFirst drops repeat clicks on the
                                                            // same view within 300 ms of the one passed on.
                                                            HabitUtils.clicksOf((ImageView) binding.iconOne).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 0));
                                                            HabitUtils.clicksOf((ImageView) binding.iconTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 1));
                                                            HabitUtils.clicksOf((TextView) binding.labelTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 2));
                                                            HabitUtils.clicksOf(binding.labelOne).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 3));
                                                            HabitUtils.clicksOf((TextView) binding.titleView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 4));
                                                            HabitUtils.clicksOf((TextView) binding.subtitleView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoSettingClickConsumer(this, 5));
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
        }
        // Reached only when a lookup returned null. getResourceName converts the saved id, so a
        // missing switch_todo gives a message ending in id/switch_todo.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }
}
