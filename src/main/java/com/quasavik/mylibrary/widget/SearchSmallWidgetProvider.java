/*
 * Home-screen widget provider for a small search bar. onUpdate builds the widget's views, and each
 * tap on them comes back to onReceive as a broadcast. onUpdate colours every widget from two
 * stored preferences, a theme mode and a background opacity. It gives the input field, the search,
 * buy and map labels and the icon each a PendingIntent carrying a searchType. onReceive opens the
 * app's launch activity with that type and a keyboard flag, then posts the same pair on the
 * default EventBus as a NameFlag.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RemoteViews;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import org.greenrobot.eventbus.EventBus;
import model.NameFlag;

public class SearchSmallWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only this widget action is handled here; other broadcasts go only through
        // super.onReceive.
        if ("com.quasavik.mylibrary.ACTION_SWITCH".equals(intent.getAction())) {
            // If the package has no launch activity, the tap does nothing and no event is posted.
            Intent SearchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (SearchIntent != null) {
                String searchType = intent.getStringExtra("searchType");
                // 除点击图标外都触发键盘
                boolean autoShowKeyboard = !"app".equals(searchType);
                // Every type except "app" asks for the keyboard: "open", "search", "buy" and "map"
                // set it true, and the icon's "app" sets it false.
                SearchIntent.putExtra("searchType", searchType);
                SearchIntent.putExtra("searchAutoShowKeyboard", autoShowKeyboard);
                context.startActivity(SearchIntent);
                // Subscribers receive tag = searchType and active = the keyboard flag, posted
                // after the activity start was requested.
                EventBus eventBus = EventBus.getDefault();
                NameFlag nameFlag = new NameFlag();
                nameFlag.tag = searchType;
                nameFlag.active = autoShowKeyboard;
                eventBus.post(nameFlag);
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id gets the same views and intents.
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_search_small);
            int barColor;
            // Mode 1 forces light and 2 forces dark; any other value follows the system night bits
            // read from uiMode.
            int widgetMode = AppPreferences.getWidgetDarkMode(context);
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Only the forced modes set the icon and text colours; following the system sets just
            // the bar colour and leaves the rest to the layout's resources.
            if (widgetMode == 1) {
                // Widget主题强制浅色
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                // Copying the configuration with its night bits replaced and creating a context
                // from it makes resource lookups pick the light (or, in the next branch, dark)
                // icon and colours whatever the system theme is.
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_NO;
                Context configContext = context.createConfigurationContext(configuration);
                Resources resources = configContext.getResources();
                // The cast requires icon_search_app to resolve to a bitmap drawable in that
                // configuration.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.icon_search_app, context.getTheme());
                views.setImageViewBitmap(R.id.iv_image, bitmapDrawable.getBitmap());
                int textColor = resources.getColor(R.color.color_title_2, context.getTheme());
                views.setTextColor(R.id.tv_search, textColor);
                views.setTextColor(R.id.tv_buy, textColor);
                views.setTextColor(R.id.tv_map, textColor);
                views.setTextColor(R.id.tv_input, resources.getColor(R.color.color_title_3, context.getTheme()));
                barColor = Color.WHITE;
            } else if (widgetMode == 2) {
                // Widget主题强制深色
                Configuration configuration = new Configuration(context.getResources().getConfiguration());
                configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
                Context configContext = context.createConfigurationContext(configuration);
                Resources resources = configContext.getResources();
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.icon_search_app, context.getTheme());
                views.setImageViewBitmap(R.id.iv_image, bitmapDrawable.getBitmap());
                int textColor = resources.getColor(R.color.color_title_2, context.getTheme());
                views.setTextColor(R.id.tv_search, textColor);
                views.setTextColor(R.id.tv_buy, textColor);
                views.setTextColor(R.id.tv_map, textColor);
                views.setTextColor(R.id.tv_input, resources.getColor(R.color.color_title_3, context.getTheme()));
                barColor = Color.BLACK;
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                // Widget主题跟随系统主题深色
                barColor = Color.BLACK;
            } else {
                // Widget主是跟随系统主题浅色
                barColor = Color.WHITE;
            }
            // 获取目标透明度
            int opacity = AppPreferences.getWidgetOpacity(context);
            // Opacity is a percentage mapped to 0-255 with integer arithmetic: 50 gives 127, 100
            // gives 255.
            int baseAlpha = opacity * 255 / 100;
            // 保留原始颜色的RGB，只替换Alpha
            barColor = Color.argb(baseAlpha, Color.red(barColor), Color.green(barColor), Color.blue(barColor));
            // 应用透明度背景色
            views.setInt(R.id.ll_main, "setBackgroundColor", barColor);

            // 给输入框设置点击事件   点击时启动应用并触发键盘
            Intent inputIntent = new Intent(context, SearchSmallWidgetProvider.class);
            inputIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            inputIntent.putExtra("searchType", "open");
            // Request codes 0 to 4 keep the five PendingIntents apart. The intents differ only in
            // extras, which do not make PendingIntents distinct, so with one shared code
            // FLAG_UPDATE_CURRENT would leave all of them with the last searchType.
            PendingIntent inputPendingIntent = PendingIntent.getBroadcast(context, 0, inputIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.tv_input, inputPendingIntent);

            // 给搜索按钮设置点击事件   点击时启动应用并触发键盘
            Intent SearchIntent = new Intent(context, SearchSmallWidgetProvider.class);
            SearchIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            SearchIntent.putExtra("searchType", "search");
            PendingIntent SearchPendingIntent = PendingIntent.getBroadcast(context, 1, SearchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.tv_search, SearchPendingIntent);

            // 给购买按钮设置点击事件   点击时启动应用并触发键盘
            Intent BuyIntent = new Intent(context, SearchSmallWidgetProvider.class);
            BuyIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            BuyIntent.putExtra("searchType", "buy");
            PendingIntent BuyPendingIntent = PendingIntent.getBroadcast(context, 2, BuyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.tv_buy, BuyPendingIntent);

            // 给地图按钮设置点击事件   点击时启动应用并触发键盘
            Intent MapIntent = new Intent(context, SearchSmallWidgetProvider.class);
            MapIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            MapIntent.putExtra("searchType", "map");
            PendingIntent MapPendingIntent = PendingIntent.getBroadcast(context, 3, MapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.tv_map, MapPendingIntent);

            // 给图标设置点击事件   点击时启动应用，不触发键盘
            Intent AppIntent = new Intent(context, SearchSmallWidgetProvider.class);
            AppIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            AppIntent.putExtra("searchType", "app");
            PendingIntent AppPendingIntent = PendingIntent.getBroadcast(context, 4, AppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.iv_image, AppPendingIntent);
            // 更新小组件
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
