/*
 * Builds the settings screen. onCreate reads stored preferences to fill the labels and switches
 * and to highlight the selected option in each three-way choice. It then attaches listeners: each
 * switch gets a CheckedListener with its own index from 0 to 9, and each tappable view's throttled
 * click stream goes to CommonHelper.subscribeSetting with its own index from 0 to 28.
 * setMatchStatusText and selectWidgetTheme redraw a choice from a mode value, onResume rechecks
 * the accessibility service, and refreshAllWidgets asks all nine widget providers to redraw. Every
 * method uses the view binding, so onCreate must run first.
 */
package com.quasavik.mylibrary.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.AppRecommendWidgetProvider;
import com.quasavik.mylibrary.widget.BillWidgetProvider;
import com.quasavik.mylibrary.widget.HabitWidgetProvider;
import com.quasavik.mylibrary.widget.InfoWidgetProvider;
import com.quasavik.mylibrary.widget.SearchSmallWidgetProvider;
import com.quasavik.mylibrary.widget.SearchWidgetProvider;
import com.quasavik.mylibrary.widget.TodoDayWidgetProvider;
import com.quasavik.mylibrary.widget.TodoWidgetProvider;
import com.quasavik.mylibrary.widget.TravelPlanWidgetProvider;
import app.disposal.HabitUtils;

import app.holder.ActivitySettingBinding;

import java.util.concurrent.TimeUnit;

/**
 * Activity that displays settings and routes user actions through index-tagged listeners and
 * subscriptions.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Index passed with the home-type click stream; it equals 0.
     */
    public static final int INITIAL_INDEX = 0x00000000;
    /**
     * Holds the inflated view binding. It is null until onCreate assigns it, and every method
     * below dereferences it, so none may run before onCreate.
     */
    public ActivitySettingBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Day mode gets dark status bar icons and night mode light ones, so the icons stay
        // readable against the screen background.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 下划线
        binding.tvWeb.getPaint().setFlags(binding.tvWeb.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // Each OR adds the underline bit and keeps the paint's existing flags, such as
        // anti-aliasing, which assigning the bare underline flag would clear.
        binding.tvXhs.getPaint().setFlags(binding.tvXhs.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvUpdate.getPaint().setFlags(binding.tvUpdate.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvAccessibilityService.getPaint().setFlags(binding.tvAccessibilityService.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvAccessibilityServiceOpen.getPaint().setFlags(binding.tvAccessibilityServiceOpen.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvAccessibilityServiceClose.getPaint().setFlags(binding.tvAccessibilityServiceClose.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvAccessibilityServiceNotice.getPaint().setFlags(binding.tvAccessibilityServiceNotice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        binding.tvAccessibilityServiceTest.getPaint().setFlags(binding.tvAccessibilityServiceTest.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线

        // The app's own version name fills the version label.
        Context applicationContext = getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label is left empty and the screen still opens.
            e.printStackTrace();
            versionName = "";
        }
        binding.tvVersion.setText(versionName);
        // Appending "" turns the int into text. TextView.setText(int) would instead treat the
        // number as a string resource id and fail to find it.
        binding.tvWidgetOpacity.setText(AppPreferences.getWidgetOpacity(getApplicationContext())+"");

        // All switch states are set here, before any listener is attached below. Setting them
        // after the listeners exist would make loading the saved values look like user changes and
        // trigger the handlers. Keys read straight from PrefsStore default to false and must match
        // the keys the handlers write.
        binding.switchOldPeople.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("oldPeople", false));
        binding.switchAutoSave.setChecked(AppPreferences.isAutoSave(getApplicationContext()));
        binding.switchHorizontalScroll.setChecked(AppPreferences.isHorizontalScroll(getApplicationContext()));
        binding.switchSuspendedSubmission.setChecked(AppPreferences.isSuspendedSubmission(getApplicationContext()));
        binding.switchProhibitUpdates.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("prohibitUpdates", false));
        binding.switchCalendarHome24Hour.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("calendarHome24Hour", false));
        binding.switchGoodsShowPrice.setChecked(AppPreferences.isGoodsShowPrice(getApplicationContext()));
        binding.switchBillRemarkAddShopName.setChecked(AppPreferences.isBillRemarkAddShopName(getApplicationContext()));
        binding.switchHomeOpenScreenCloseMain.setChecked(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("homeOpenScreenCloseMain", false));
        binding.switchAppRecommendShowName.setChecked(AppPreferences.isAppRecommendShowName(getApplicationContext()));

        // An empty stored value means no home open screen is chosen, so the placeholder label "无"
        // is shown instead of a blank.
        String homeOpenScreen = AppPreferences.getHomeOpenScreen(getApplicationContext());
        binding.tvHomeType.setText(homeOpenScreen.isEmpty()?"无":homeOpenScreen);

        // Highlights the today-overview option stored in preferences, using the same helper that
        // later selections can call.
        selectWidgetTheme(AppPreferences.getTodayOverview(getApplicationContext()));

        // 监听
        binding.switchOldPeople.setOnCheckedChangeListener(new CheckedListener(this, 0));
        // Each switch has its own index from 0 to 9, and CheckedListener uses it to tell which
        // setting changed. Reusing an index would send two switches to the same branch.
        binding.switchAutoSave.setOnCheckedChangeListener(new CheckedListener(this, 1));
        binding.switchHorizontalScroll.setOnCheckedChangeListener(new CheckedListener(this, 2));
        binding.switchSuspendedSubmission.setOnCheckedChangeListener(new CheckedListener(this, 3));
        binding.switchProhibitUpdates.setOnCheckedChangeListener(new CheckedListener(this, 4));
        binding.switchCalendarHome24Hour.setOnCheckedChangeListener(new CheckedListener(this, 5));
        binding.switchGoodsShowPrice.setOnCheckedChangeListener(new CheckedListener(this, 6));
        binding.switchBillRemarkAddShopName.setOnCheckedChangeListener(new CheckedListener(this, 7));
        binding.switchHomeOpenScreenCloseMain.setOnCheckedChangeListener(new CheckedListener(this, 8));
        binding.switchAppRecommendShowName.setOnCheckedChangeListener(new CheckedListener(this, 9));

        // throttleFirst lets the first tap through and drops further taps for 300 ms. For example,
        // taps at 0, 100 and 350 ms pass only the first and the last, which keeps a double tap
        // from opening a dialog or screen twice.
        CommonHelper.subscribeSetting(this, INITIAL_INDEX, HabitUtils.clicks(binding.flHomeType).throttleFirst(300, TimeUnit.MILLISECONDS));
        // The delay falls back to 1500 when nothing is stored. The number is converted to text for
        // the same resource-id reason as the opacity label.
        binding.tvAccessibilityServiceDelayTime.setText(PrefsStore.getInstance(getApplicationContext()).prefs.getInt("accessibilityServiceDelayTime", 1500)+"");

        // Theme value 0 highlights the system option, 1 the light option and 2 the dark option.
        // The selected view gets the rounded drawable and white text, and the other two get a
        // transparent background and title-colored text. Any other value leaves the layout's
        // default styling.
        int type = AppPreferences.getThemeType(getApplicationContext());
        if (type == 0) {
            binding.tvLight.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvLight.setTextColor(getColor(R.color.color_title_3));
            binding.tvDark.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvDark.setTextColor(getColor(R.color.color_title_3));
            binding.tvSystem.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvSystem.setTextColor(getColor(R.color.white));
        } else if (type == 1) {
            binding.tvLight.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvLight.setTextColor(getColor(R.color.white));
            binding.tvDark.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvDark.setTextColor(getColor(R.color.color_title_3));
            binding.tvSystem.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvSystem.setTextColor(getColor(R.color.color_title_3));
        } else if (type == 2) {
            binding.tvLight.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvLight.setTextColor(getColor(R.color.color_title_3));
            binding.tvDark.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvDark.setTextColor(getColor(R.color.white));
            binding.tvSystem.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvSystem.setTextColor(getColor(R.color.color_title_3));
        }
        // Widget dark mode uses the same 0/1/2 mapping and styling for the three widget theme
        // buttons.
        int type2 = AppPreferences.getWidgetDarkMode(getApplicationContext());
        if (type2 == 0) {
            binding.tvWidgetLight.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetLight.setTextColor(getColor(R.color.color_title_3));
            binding.tvWidgetDark.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetDark.setTextColor(getColor(R.color.color_title_3));
            binding.tvWidgetSystem.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvWidgetSystem.setTextColor(getColor(R.color.white));
        } else if (type2 == 1) {
            binding.tvWidgetLight.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvWidgetLight.setTextColor(getColor(R.color.white));
            binding.tvWidgetDark.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetDark.setTextColor(getColor(R.color.color_title_3));
            binding.tvWidgetSystem.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetSystem.setTextColor(getColor(R.color.color_title_3));
        } else if (type2 == 2) {
            binding.tvWidgetLight.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetLight.setTextColor(getColor(R.color.color_title_3));
            binding.tvWidgetDark.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvWidgetDark.setTextColor(getColor(R.color.white));
            binding.tvWidgetSystem.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvWidgetSystem.setTextColor(getColor(R.color.color_title_3));
        }

        // Shows the label for the stored bill remark separator mode.
        setMatchStatusText(AppPreferences.getBillRemarkMatchSeparatorType(getApplicationContext()));

        // Click indexes 0 to 28 are each used exactly once across these subscriptions; the handler
        // keyed by each index lives in CommonHelper. A new clickable row needs an unused index.
        CommonHelper.subscribeSetting(this, 1, HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 12, HabitUtils.clicks(binding.tvShortcuts).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 21, HabitUtils.clicks(binding.tvAppLock).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 22, HabitUtils.clicks(binding.tvAccessibilityServiceNotice).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 23, HabitUtils.clicks(binding.tvAccessibilityServiceOpen).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 24, HabitUtils.clicks(binding.tvAccessibilityServiceClose).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 25, HabitUtils.clicks(binding.tvAccessibilityServiceTest).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 26, HabitUtils.clicks(binding.tvAccessibilityServiceDelayTime).throttleFirst(300, TimeUnit.MILLISECONDS));

        CommonHelper.subscribeSetting(this, 27, HabitUtils.clicks(binding.tvWeb).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 28, HabitUtils.clicks(binding.llEmail).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 2, HabitUtils.clicks(binding.tvXhs).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 3, HabitUtils.clicks(binding.tvUpdate).throttleFirst(300, TimeUnit.MILLISECONDS));

        // Indexes 4 to 9 cover the app and widget theme buttons. After a tap, their styling has to
        // be redrawn the way the blocks above do, because nothing here restyles them.
        CommonHelper.subscribeSetting(this, 4, HabitUtils.clicks(binding.tvLight).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 5, HabitUtils.clicks(binding.tvDark).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 6, HabitUtils.clicks(binding.tvSystem).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 7, HabitUtils.clicks(binding.tvWidgetLight).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 8, HabitUtils.clicks(binding.tvWidgetDark).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 9, HabitUtils.clicks(binding.tvWidgetSystem).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 10, HabitUtils.clicks(binding.flAccountScreenRecognition).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 11, HabitUtils.clicks(binding.tvRefreshWidget).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 13, HabitUtils.clicks(binding.flOpenSource).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 14, HabitUtils.clicks(binding.tvTodayOverviewNone).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 15, HabitUtils.clicks(binding.tvTodayOverviewHome).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 16, HabitUtils.clicks(binding.tvTodayOverviewLandscape).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 17, HabitUtils.clicks(binding.llWidgetOpacity).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 18, HabitUtils.clicks(binding.tvAccessibilityService).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 19, HabitUtils.clicks(binding.tvBillRemarkMatchSeparatorType).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeSetting(this, 20, HabitUtils.clicks(binding.flBillRemarkMatchList).throttleFirst(300, TimeUnit.MILLISECONDS));

    }

    /**
     * Maps separator modes 0 to 4 to fixed label texts. Any other value keeps the current label
     * text, so an unknown stored value shows the layout default.
     */
    public final void setMatchStatusText(int type) {
        if (type == 0) {
            binding.tvBillRemarkMatchSeparatorType.setText("获取前面内容 & 匹配");
        } else if (type == 1) {
            binding.tvBillRemarkMatchSeparatorType.setText("获取前面内容 & 不匹配");
        } else if (type == 2) {
            binding.tvBillRemarkMatchSeparatorType.setText("不获取 & 不匹配");
        } else if (type == 3) {
            binding.tvBillRemarkMatchSeparatorType.setText("获取 & 不匹配");
        } else if (type == 4) {
            binding.tvBillRemarkMatchSeparatorType.setText("获取 & 匹配");
        }
    }

    /**
     * Restyles all three today-overview buttons on every call, not only the new choice, so the
     * previous highlight is cleared. For example, type 2 makes only the landscape button white on
     * the rounded background. Values outside 0 to 2 change nothing.
     */
    public final void selectWidgetTheme(int type) {
        if (type == 0) {
            binding.tvTodayOverviewNone.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTodayOverviewNone.setTextColor(getColor(R.color.white));
            binding.tvTodayOverviewHome.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewHome.setTextColor(getColor(R.color.color_title_3));
            binding.tvTodayOverviewLandscape.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewLandscape.setTextColor(getColor(R.color.color_title_3));
        } else if (type == 1) {
            binding.tvTodayOverviewNone.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewNone.setTextColor(getColor(R.color.color_title_3));
            binding.tvTodayOverviewHome.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTodayOverviewHome.setTextColor(getColor(R.color.white));
            binding.tvTodayOverviewLandscape.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewLandscape.setTextColor(getColor(R.color.color_title_3));
        } else if (type == 2) {
            binding.tvTodayOverviewNone.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewNone.setTextColor(getColor(R.color.color_title_3));
            binding.tvTodayOverviewHome.setBackgroundColor(getColor(R.color.color_translate));
            binding.tvTodayOverviewHome.setTextColor(getColor(R.color.color_title_3));
            binding.tvTodayOverviewLandscape.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            binding.tvTodayOverviewLandscape.setTextColor(getColor(R.color.white));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, because the user can turn the service
        // on or off in system settings and return here. The status must be read fresh each time.
        // The class is named with its full package because the simple name AppDataUtils already
        // refers to the imported class.
        if (app.data2.AppDataUtils.isAccessibilityServiceEnabled(getApplicationContext())) {
            binding.tvAccessibilityService.setText("已开启");
            binding.tvAccessibilityService.setTextColor(getColor(R.color.color_title_3));
        }else {
            // When the service is off, the text is shown in blue and asks for a tap; tapping it is
            // handled by click index 18.
            binding.tvAccessibilityService.setText("点击获取");
            binding.tvAccessibilityService.setTextColor(getColor(R.color.color_blue));
        }
    }

    /**
     * Refreshes nine widget providers one after another. Each block looks up the instance ids
     * placed for its provider, an empty array if there are none, and sends that provider an
     * explicit update broadcast carrying those ids. Providers with a list view also get
     * notifyAppWidgetViewDataChanged first, so their list items are loaded again and not just the
     * outer layout.
     */
    public final void refreshAllWidgets() {
        //待办小组件
        AppWidgetManager appWidgetManager0 = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName todoWidgetProvider = new ComponentName(this, TodoWidgetProvider.class);
        int[] appWidgetIds0 = appWidgetManager0.getAppWidgetIds(todoWidgetProvider);
        for (int appWidgetId : appWidgetIds0) {
            // Marks the list_view collection of each to-do widget as stale, so its item factory
            // loads the data again.
            appWidgetManager0.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        // An explicit intent aimed at the provider class reaches only this app's receiver. The ids
        // extra tells it which instances to redraw.
        Intent intent0 = new Intent(this, TodoWidgetProvider.class);
        intent0.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent0.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds0);
        sendBroadcast(intent0);

        //习惯小组件
        AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName habitWidgetProvider = new ComponentName(this, HabitWidgetProvider.class);
        int[] appWidgetIds1 = appWidgetManager1.getAppWidgetIds(habitWidgetProvider);
        for (int appWidgetId : appWidgetIds1) {
            // Habit widgets hold a list too, so their list data is invalidated before the update
            // broadcast is sent.
            appWidgetManager1.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        Intent intent1 = new Intent(this, HabitWidgetProvider.class);
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds1);
        sendBroadcast(intent1);

        //账单小组件
        int[] appWidgetIds2 = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), BillWidgetProvider.class));
        // Bill widgets get only the update broadcast, with no list invalidation. The same applies
        // to the info, both search and app recommendation providers.
        Intent intent2 = new Intent(getApplicationContext(), BillWidgetProvider.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds2);
        sendBroadcast(intent2);

        //信息小组件
        int[] appWidgetIds3 = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), InfoWidgetProvider.class));
        Intent intent3 = new Intent(getApplicationContext(), InfoWidgetProvider.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds3);
        sendBroadcast(intent3);

        //全天待办事项
        AppWidgetManager appWidgetManager4 = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName todoDayWidgetProvider = new ComponentName(getApplicationContext(), TodoDayWidgetProvider.class);
        // ComponentName built from the application context gives the same package and class as
        // building it from the activity, so the lookup finds the same instances.
        int[] appWidgetIds4 = appWidgetManager4.getAppWidgetIds(todoDayWidgetProvider);
        for (int appWidgetId : appWidgetIds4) {
            appWidgetManager4.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        Intent intent4 = new Intent(getApplicationContext(), TodoDayWidgetProvider.class);
        intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds4);
        sendBroadcast(intent4);

        //查找大
        int[] appWidgetIds5 = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), SearchWidgetProvider.class));
        Intent intent5 = new Intent(getApplicationContext(), SearchWidgetProvider.class);
        intent5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds5);
        sendBroadcast(intent5);

        //查找小
        int[] appWidgetIds6 = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), SearchSmallWidgetProvider.class));
        Intent intent6 = new Intent(getApplicationContext(), SearchSmallWidgetProvider.class);
        intent6.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent6.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds6);
        sendBroadcast(intent6);

        // Travel plan widgets use a list view as well, so they get both the data-changed
        // notification and the broadcast.
        AppWidgetManager appWidgetManager7 = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName ComponentName7 = new ComponentName(getApplicationContext(), TravelPlanWidgetProvider.class);
        int[] appWidgetIds7 = appWidgetManager7.getAppWidgetIds(ComponentName7);
        for (int appWidgetId : appWidgetIds7) {
            appWidgetManager7.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        Intent intent7 = new Intent(getApplicationContext(), TravelPlanWidgetProvider.class);
        intent7.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent7.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds7);
        sendBroadcast(intent7);

        // The last provider is refreshed by broadcast only, like the other widgets without a list.
        int[] appWidgetIds8 = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), AppRecommendWidgetProvider.class));
        Intent intent8 = new Intent(getApplicationContext(), AppRecommendWidgetProvider.class);
        intent8.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent8.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds8);
        sendBroadcast(intent8);

        // sendBroadcast returns before the receivers run, so this toast confirms that every
        // request was sent, not that the widgets have finished redrawing.
        AppDataUtils.showLongToast(getApplicationContext(), "刷新完成");
    }

}
