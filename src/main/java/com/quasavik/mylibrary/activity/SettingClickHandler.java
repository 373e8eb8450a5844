/*
 * Turns taps on the settings screen into actions: each instance is bound to one SettingActivity
 * and a fixed integer index, and accept runs the branch for that index when the click stream
 * delivers a Unit. Most branches either open another screen, pop-up or web page, or write an int
 * or string preference through PrefsStore and then update the activity's views, widgets or theme.
 * The theme and widget branches share one pattern: read the stored value, stop if it already
 * matches, otherwise store, apply and refresh. Repeating the same tap therefore does nothing. The
 * home-screen pop-up is given a second instance of this class, and setHomeOpenScreen is the method
 * that saves a choice and updates the activity's label. Some branches also change static fields on
 * MyAccessibilityService or post LabelBean events on the default EventBus for other subscribers.
 */
package com.quasavik.mylibrary.activity;

import android.app.UiModeManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import org.greenrobot.eventbus.EventBus;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelBean;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillRemarkMatchSeparatorTypePop;
import com.quasavik.mylibrary.pop.BillRemarkSeparatorClickListener;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.HomeOpenScreenPop;
import com.quasavik.mylibrary.pop.HomeOpenScreenSelectListener;
import com.quasavik.mylibrary.service.BoomService;
import com.quasavik.mylibrary.service.MyAccessibilityService;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import function.ObjectConsumer;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements ObjectConsumer so an instance can be handed directly to a click subscription; both
 * fields are final, so anything it changes lives in the activity, in preferences or in static
 * fields elsewhere.
 */
public final class SettingClickHandler implements ObjectConsumer {
    /**
     * Selects the branch of accept: values 0 to 27 have their own case, and any other value,
     * including the 29 used for the home-screen handler, runs the default clipboard branch.
     */
    public final int itemIndex;
    /**
     * Host screen that supplies the binding views, the context for preferences and system
     * services, and the finish, recreate and startActivity calls.
     */
    public final SettingActivity settingActivity;

    /**
     * The index is not validated here; an unknown value only shows up later, when accept runs the
     * default branch.
     */
    public SettingClickHandler(SettingActivity activity, int i) {
        this.itemIndex = i;
        this.settingActivity =activity;
    }

    /**
     * Only the type of obj matters: it is cast to Unit and never read, so any other argument
     * throws ClassCastException before an action runs. Nothing follows the switch, so the early
     * returns in the theme branches end the call just as break does.
     */
    @Override
    public final void accept(Object obj) {
        Unit event = (Unit) obj;
        switch (this.itemIndex) {
            case 0:
                int i = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();

                // Case 0 builds the home-screen picker; the handler created here with index 29 is
                // stored in the pop's activity field instead of being run through accept.
                SettingClickHandler homeOpenScreenHandler = new SettingClickHandler(settingActivity, 29);
                final HomeOpenScreenPop homeOpenScreenSettingPop = new HomeOpenScreenPop(settingActivity);
                // The content view is set first, and initRecyclerViews runs before either adapter
                // is given its list.
                homeOpenScreenSettingPop.setContentView(R.layout.pop_home_open_screen);
                homeOpenScreenSettingPop.activity = homeOpenScreenHandler;
                homeOpenScreenSettingPop.showSetting = false;
                // Read once for the top list; each entry is marked selected by an exact string
                // match against it, so a stored "日程" marks only the second entry.
                String homeOpenScreen = AppPreferences.getHomeOpenScreen(settingActivity);
                homeOpenScreenSettingPop.initRecyclerViews();
                List<LabelEntry> data1 = new ArrayList<>();
                // "无" is selected when the stored value is empty, which matches setHomeOpenScreen
                // storing an empty string for that label; a stored value that matches no label
                // leaves every entry unselected.
                data1.add(new LabelEntry("无", R.drawable.icon_home, homeOpenScreen.isEmpty()));
                data1.add(new LabelEntry("日程", R.drawable.icon_calendar, homeOpenScreen.equals("日程")));
                data1.add(new LabelEntry("日待办", R.drawable.icon_todo_day, homeOpenScreen.equals("日待办")));
                data1.add(new LabelEntry("待办", R.drawable.icon_todo, homeOpenScreen.equals("待办")));
                data1.add(new LabelEntry("习惯", R.drawable.icon_habit_small, homeOpenScreen.equals("习惯")));
                data1.add(new LabelEntry("健康", R.drawable.icon_food, homeOpenScreen.equals("健康")));
                data1.add(new LabelEntry("账本", R.drawable.icon_pay, homeOpenScreen.equals("账本")));
                data1.add(new LabelEntry("物品", R.drawable.icon_goods, homeOpenScreen.equals("物品")));
                data1.add(new LabelEntry("倒数日", R.drawable.icon_date, homeOpenScreen.equals("倒数日")));
                data1.add(new LabelEntry("动态", R.drawable.icon_emotion, homeOpenScreen.equals("动态")));
                data1.add(new LabelEntry("经期", R.drawable.icon_menstrual, homeOpenScreen.equals("经期")));
                data1.add(new LabelEntry("联系人", R.drawable.icon_contact, homeOpenScreen.equals("联系人")));
                data1.add(new LabelEntry("评价", R.drawable.icon_evaluate, homeOpenScreen.equals("评价")));
                data1.add(new LabelEntry("自我认知", R.drawable.icon_self, homeOpenScreen.equals("自我认知")));
                data1.add(new LabelEntry("情绪", R.drawable.icon_mood, homeOpenScreen.equals("情绪")));
                data1.add(new LabelEntry("旅游计划", R.drawable.icon_travel, homeOpenScreen.equals("旅游计划")));
                data1.add(new LabelEntry("穿搭公式", R.drawable.icon_clothing_matching, homeOpenScreen.equals("穿搭公式")));
                data1.add(new LabelEntry("菜谱", R.drawable.icon_food, homeOpenScreen.equals("菜谱")));
                data1.add(new LabelEntry("观影", R.drawable.icon_movie, homeOpenScreen.equals("观影")));
                data1.add(new LabelEntry("图表", R.drawable.icon_chart, homeOpenScreen.equals("图表")));
                data1.add(new LabelEntry("博主管理", R.mipmap.bg_default_avatar, homeOpenScreen.equals("博主管理")));
                data1.add(new LabelEntry("图标日历", R.drawable.icon_calendar, homeOpenScreen.equals("图标日历")));
                data1.add(new LabelEntry("文件管理", R.drawable.icon_file_manager, homeOpenScreen.equals("文件管理")));
                data1.add(new LabelEntry("用药记录", R.drawable.icon_med, homeOpenScreen.equals("用药记录")));
                data1.add(new LabelEntry("卡片笔记", R.drawable.icon_card_note, homeOpenScreen.equals("卡片笔记")));
                data1.add(new LabelEntry("随笔", R.drawable.icon_edit, homeOpenScreen.equals("随笔")));
                data1.add(new LabelEntry("链接", R.drawable.icon_link, homeOpenScreen.equals("链接")));
                data1.add(new LabelEntry("文章链接", R.drawable.icon_link, homeOpenScreen.equals("文章链接")));
                data1.add(new LabelEntry("项目", R.drawable.icon_project, homeOpenScreen.equals("项目")));
                homeOpenScreenSettingPop.topAdapter.setList(data1);
                // Tag 1 marks clicks coming from the top list; the bottom list below uses tag 2 on
                // the same listener class.
                homeOpenScreenSettingPop.topAdapter.setOnItemClickListener(new HomeOpenScreenSelectListener(homeOpenScreenSettingPop, 1));
                // 设置底部模块首页启动的适配器及监听器
                List<LabelEntry> data2 = new ArrayList<>();
                // The bottom list reads the same preference again through the pop's context. All
                // labels across the two lists are distinct, so at most one entry in either list is
                // highlighted.
                String homeOpenModel = AppPreferences.getHomeOpenScreen(homeOpenScreenSettingPop.getContext());
                data2.add(new LabelEntry("搜索", R.drawable.icon_search, "搜索".equals(homeOpenModel)));
                data2.add(new LabelEntry("应用场景", R.drawable.icon_app, "应用场景".equals(homeOpenModel)));
                data2.add(new LabelEntry("应用模块", R.drawable.icon_app, "应用模块".equals(homeOpenModel)));
                homeOpenScreenSettingPop.bottomAdapter.setList(data2);
                homeOpenScreenSettingPop.bottomAdapter.setOnItemClickListener(new HomeOpenScreenSelectListener(homeOpenScreenSettingPop, 2));
                // Shown only after both lists and both click listeners are in place.
                homeOpenScreenSettingPop.showPopupWindow();
                break;
            case 1:
                int i3 = SettingActivity.INITIAL_INDEX;
                // Case 1 only closes the settings screen.
                settingActivity.finish();
                break;
            case 2:
                int i4 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 2 opens a fixed external profile page, with the activity as the launching
                // context.
                LocalDataUtils.openExternalLink(settingActivity, "https://www.xiaohongshu.com/user/profile/000000000000000000000000");
                break;
            case 3:
                int i5 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 3 tells subscribers to refresh through the "update" label and then closes
                // the screen.
                EventBus.getDefault().post(new LabelBean("update"));
                settingActivity.finish();
                break;
            case 4:
                int i6 = SettingActivity.INITIAL_INDEX;
                // Cases 4 to 6 store the app theme under "darkMode": 1 light, 2 dark, 0 follow the
                // system. When the stored value already matches, the write, the event and the
                // recreate are all skipped, so a repeated tap does not rebuild the activity.
                if (AppPreferences.getDarkMode(settingActivity.getApplicationContext()) != 1) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(1, "darkMode");
                    // 1 is AppCompatDelegate.MODE_NIGHT_NO, the light theme.
                    AppCompatDelegate.setDefaultNightMode(1);
                    EventBus.getDefault().post(new LabelBean("darkMode"));
                    // recreate applies the new night mode to this screen; other subscribers get
                    // the "darkMode" event posted just before.
                    settingActivity.recreate();
                    break;
                } else {
                    return;
                }
            case 5:
                int i7 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getDarkMode(settingActivity.getApplicationContext()) != 2) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(2, "darkMode");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    EventBus.getDefault().post(new LabelBean("darkMode"));
                    settingActivity.recreate();
                    break;
                } else {
                    return;
                }
            case 6:
                int i8 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getDarkMode(settingActivity.getApplicationContext()) != 0) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(0, "darkMode");
                    // For 0, the app's night mode is copied from the system UiModeManager setting:
                    // yes to yes, no to no, auto to follow-system.
                    UiModeManager uiModeManager = (UiModeManager) settingActivity.getSystemService(Context.UI_MODE_SERVICE);
                    // If the service is null, the preference is still written and the event and
                    // recreate still happen, but the default night mode keeps its previous value.
                    if (uiModeManager != null) {
                        int currentMode = uiModeManager.getNightMode();
                        if (currentMode == UiModeManager.MODE_NIGHT_YES) {
                            //深色模式
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        } else if (currentMode == UiModeManager.MODE_NIGHT_NO) {
                            //浅色模式
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        } else if (currentMode == UiModeManager.MODE_NIGHT_AUTO) {
                            //跟随系统
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                        } else {
                            // Any other system value, such as a custom schedule, falls back to
                            // dark.
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        }
                    }
                    EventBus.getDefault().post(new LabelBean("darkMode"));
                    settingActivity.recreate();
                    break;
                } else {
                    return;
                }
            case 7:
                int i9 = SettingActivity.INITIAL_INDEX;
                // Cases 7 to 9 store the widget theme under "widgetDarkMode" (1 light, 2 dark, 0
                // system) and restyle the three buttons so only the chosen one has the rounded
                // background and white text. The other two go transparent with the title color.
                if (AppPreferences.getWidgetDarkMode(settingActivity.getApplicationContext()) != 1) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(1, "widgetDarkMode");
                    settingActivity.binding.tvWidgetLight.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                    settingActivity.binding.tvWidgetDark.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetSystem.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetLight.setTextColor(settingActivity.getColor(R.color.white));
                    settingActivity.binding.tvWidgetDark.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    settingActivity.binding.tvWidgetSystem.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    // Widgets are refreshed only when the value actually changed; an unchanged
                    // value returns before this point.
                    settingActivity.refreshAllWidgets();
                    break;
                } else {
                    return;
                }
            case 8:
                int i10 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getWidgetDarkMode(settingActivity.getApplicationContext()) != 2) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(2, "widgetDarkMode");
                    settingActivity.binding.tvWidgetLight.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetDark.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                    settingActivity.binding.tvWidgetSystem.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetLight.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    settingActivity.binding.tvWidgetDark.setTextColor(settingActivity.getColor(R.color.white));
                    settingActivity.binding.tvWidgetSystem.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    settingActivity.refreshAllWidgets();
                    break;
                } else {
                    return;
                }
            case 9:
                int i11 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getWidgetDarkMode(settingActivity.getApplicationContext()) != 0) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(0, "widgetDarkMode");
                    settingActivity.binding.tvWidgetLight.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetDark.setBackgroundColor(settingActivity.getColor(R.color.color_translate));
                    settingActivity.binding.tvWidgetSystem.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                    settingActivity.binding.tvWidgetLight.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    settingActivity.binding.tvWidgetDark.setTextColor(settingActivity.getColor(R.color.color_title_3));
                    settingActivity.binding.tvWidgetSystem.setTextColor(settingActivity.getColor(R.color.white));
                    settingActivity.refreshAllWidgets();
                    break;
                } else {
                    return;
                }
            case 10:
                int i12 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Cases 10, 12, 13, 20 and 21 each just start one fixed activity, using the
                // settings screen as context.
                settingActivity.startActivity(new Intent(settingActivity, BillAccountScreenRecognitionActivity.class));
                break;
            case 11:
                int i13 = SettingActivity.INITIAL_INDEX;
                // Case 11 refreshes every widget without changing any preference.
                settingActivity.refreshAllWidgets();
                break;
            case 12:
                int i14 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                settingActivity.startActivity(new Intent(settingActivity, DynamicShortcutsActivity.class));
                break;
            case 13:
                int i15 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                settingActivity.startActivity(new Intent(settingActivity, OpenSourceActivity.class));
                break;
            case 14:
                int i17 = SettingActivity.INITIAL_INDEX;
                // Cases 14 to 16 store "todayOverview" as 0, 1 or 2 and pass the same number to
                // selectWidgetTheme; if the value is unchanged, neither the write nor the theme
                // call happens.
                if (AppPreferences.getTodayOverview(settingActivity.getApplicationContext()) != 0) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(0, "todayOverview");
                    settingActivity.selectWidgetTheme(0);
                    break;
                } else {
                    return;
                }
            case 15:
                int i18 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getTodayOverview(settingActivity.getApplicationContext()) != 1) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(1, "todayOverview");
                    settingActivity.selectWidgetTheme(1);
                    break;
                } else {
                    return;
                }
            case 16:
                int i19 = SettingActivity.INITIAL_INDEX;
                if (AppPreferences.getTodayOverview(settingActivity.getApplicationContext()) != 2) {
                    PrefsStore.getInstance(settingActivity.getApplicationContext()).putInt(2, "todayOverview");
                    settingActivity.selectWidgetTheme(2);
                    break;
                } else {
                    return;
                }

            case 17:
                int i22 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 17 asks for the widget opacity, prefilled with the label's current text.
                // The typed value is handled by CallbackDispatcher2 with tag 9, not here.
                GetTextPop getTextPop = new GetTextPop(settingActivity.getApplicationContext(), "不透明度：", settingActivity.binding.tvWidgetOpacity.getText().toString(), 2);
                getTextPop.setOkListener(new CallbackDispatcher2(settingActivity, 9));
                getTextPop.showPopupWindow();
                break;
            case 18:
                int i24 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 18 opens the system accessibility settings; the intent uses only the
                // action, so no component of this app is named.
                settingActivity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;
            case 19:
                int i25 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 19 builds the separator-type pop-up, with a ReadyCallback tagged 19 as the
                // listener that receives the choice.
                ReadyCallback activityCallback41 = new ReadyCallback(settingActivity, 19);
                final BillRemarkMatchSeparatorTypePop billRemarkMatchSeparatorTypePop = new BillRemarkMatchSeparatorTypePop(settingActivity.getApplicationContext());
                billRemarkMatchSeparatorTypePop.setContentView(R.layout.pop_bill_remark_match_separator_type);
                billRemarkMatchSeparatorTypePop.listener = activityCallback41;
                // Only stored values 0 to 4 get the blue highlight on their matching row; any
                // other value opens the pop-up with no row highlighted.
                int separatorType = AppPreferences.getBillRemarkMatchSeparatorType(billRemarkMatchSeparatorTypePop.getContext());
                if (separatorType == 0) {
                    ((TextView) billRemarkMatchSeparatorTypePop.findViewById(R.id.tv_type_0)).setTextColor(billRemarkMatchSeparatorTypePop.getContext().getColor(R.color.color_blue));
                } else if (separatorType == 1) {
                    ((TextView) billRemarkMatchSeparatorTypePop.findViewById(R.id.tv_type_1)).setTextColor(billRemarkMatchSeparatorTypePop.getContext().getColor(R.color.color_blue));
                } else if (separatorType == 2) {
                    ((TextView) billRemarkMatchSeparatorTypePop.findViewById(R.id.tv_type_2)).setTextColor(billRemarkMatchSeparatorTypePop.getContext().getColor(R.color.color_blue));
                } else if (separatorType == 3) {
                    ((TextView) billRemarkMatchSeparatorTypePop.findViewById(R.id.tv_type_3)).setTextColor(billRemarkMatchSeparatorTypePop.getContext().getColor(R.color.color_blue));
                } else if (separatorType == 4) {
                    ((TextView) billRemarkMatchSeparatorTypePop.findViewById(R.id.tv_type_4)).setTextColor(billRemarkMatchSeparatorTypePop.getContext().getColor(R.color.color_blue));
                }
                // throttleFirst passes the first click in each 300 ms window and drops the rest,
                // so a double tap acts once. The listener tag is 0 for close and the row's type
                // plus one for each option, so type 3 uses tag 4.
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 0));
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.ll_type_0)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 1));
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.ll_type_1)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 2));
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.ll_type_2)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 3));
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.ll_type_3)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 4));
                HabitUtils.clicks(billRemarkMatchSeparatorTypePop.findViewById(R.id.ll_type_4)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkSeparatorClickListener(billRemarkMatchSeparatorTypePop, 5));
                // Shown only after the highlight and all six click subscriptions are set up.
                billRemarkMatchSeparatorTypePop.showPopupWindow();
                break;
            case 20:
                int i27 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                settingActivity.startActivity(new Intent(settingActivity, BillRemarkMatchListActivity.class));
                break;
            case 21:
                int i29 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                settingActivity.startActivity(new Intent(settingActivity, LockSettingActivity.class));
                break;
            case 22:
                int i31 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 22 starts BoomService; tapping again while it runs sends the same service
                // another start command.
                settingActivity.startService(new Intent(settingActivity, BoomService.class));
                break;
            case 23:
                int i32 = SettingActivity.INITIAL_INDEX;
                // Cases 23 and 25 first check that the system accessibility service is on, using
                // app.data2.AppDataUtils. This is a different class from the imported AppDataUtils
                // that shows the toasts.
                if (!app.data2.AppDataUtils.isAccessibilityServiceEnabled(settingActivity.getApplicationContext())) {
                    AppDataUtils.showToast(settingActivity.getApplicationContext(), "未开启无障碍服务");
                    break;
                } else {
                    // A static flag, shared with the service through its class, not through this
                    // instance.
                    MyAccessibilityService.isEnabled = true;
                    // The stored delay defaults to 1500 when the key is unset and is clamped
                    // before use. Negative values become 2000 and values above 10000 become 10000:
                    // 15000 gives 10000, 800 stays 800, -5 gives 2000.
                    int delayTime = PrefsStore.getInstance(settingActivity.getApplicationContext()).prefs.getInt("accessibilityServiceDelayTime", 1500);
                    if (delayTime < 0){
                        MyAccessibilityService.delayTime = 2000;
                    }else{
                        MyAccessibilityService.delayTime = Math.min(delayTime, 10000);
                    }

                    AppDataUtils.showToast(settingActivity.getApplicationContext(), "已开启");
                    break;
                }
            case 24:
                int i33 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 24 clears the flag without checking whether the system service is on, and
                // leaves delayTime as it was.
                MyAccessibilityService.isEnabled = false;
                AppDataUtils.showToast(settingActivity.getApplicationContext(), "已关闭");
                break;
            case 25:
                int i34 = SettingActivity.INITIAL_INDEX;
                if (!app.data2.AppDataUtils.isAccessibilityServiceEnabled(settingActivity.getApplicationContext())) {
                    AppDataUtils.showToast(settingActivity.getApplicationContext(), "未开启无障碍服务");
                    break;
                } else {
                    // The test screen opens only when the system check above passes; otherwise
                    // only the toast is shown.
                    settingActivity.startActivity(new Intent(settingActivity, MyAccessibilityServiceTestActivity.class));
                    break;
                }
            case 26:
                int i36 = SettingActivity.INITIAL_INDEX;
                // 创建延迟时间设置弹窗
                settingActivity.getClass();
                // Case 26 works like case 17, but for the accessibility delay. The typed value
                // goes to CallbackHub with tag 6, which owns any validation before it is stored.
                GetTextPop pop = new GetTextPop(settingActivity.getApplicationContext(), "添加延迟时间：", settingActivity.binding.tvAccessibilityServiceDelayTime.getText().toString(), 2);
                // 设置弹窗确定监听器
                pop.setOkListener(new CallbackHub(settingActivity, 6));
                pop.showPopupWindow();
                break;
            case 27:
                int i38 = SettingActivity.INITIAL_INDEX;
                settingActivity.getClass();
                // Case 27 opens a fixed external web page through the same helper as case 2.
                LocalDataUtils.openExternalLink(settingActivity, "https://app-site.example/");
                break;
            default:
                int i20 = SettingActivity.INITIAL_INDEX;
                ((ClipboardManager) settingActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("MyLibrary", "developer@mail.example"));
                Toast.makeText(settingActivity, "已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Saves the home-screen choice under "homeOpenScreen". "无" is stored as an empty string, which
     * case 0 reads back as selected, and any other label is stored as it is. The settings label
     * shows the chosen text in both cases. A null argument throws NullPointerException at the
     * equals call. Nothing here reopens a screen, so the toast tells the user the change applies
     * on the next launch.
     */
    public final void setHomeOpenScreen(String homeOpenModel) {
        int i = SettingActivity.INITIAL_INDEX;
        settingActivity.getClass();
        if (homeOpenModel.equals("无")) {
            PrefsStore.getInstance(settingActivity.getApplicationContext()).putString("homeOpenScreen", "");
            settingActivity.binding.tvHomeType.setText("无");
        } else {
            PrefsStore.getInstance(settingActivity.getApplicationContext()).putString("homeOpenScreen", homeOpenModel);
            settingActivity.binding.tvHomeType.setText(homeOpenModel);
        }
        AppDataUtils.showToast(settingActivity.getApplicationContext(), "保存成功，将会在下次打开时生效");
    }
}
