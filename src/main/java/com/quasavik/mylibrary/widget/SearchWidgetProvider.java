/*
 * Renders a home-screen search widget whose tiles, in up to three sections, launch the app with a
 * chosen search type. onUpdate builds the section lists from addDefaultSearchLists or by parsing
 * the sort string stored in AppPreferences. It then fills fixed tile slots in a RemoteViews
 * layout, tints the background by night mode and stored opacity, and pushes the result with
 * updateAppWidget. Each tile and section header carries a broadcast PendingIntent back to this
 * provider with action ACTION_SWITCH and a searchType extra. onReceive turns that broadcast into a
 * launch of the app's launcher activity plus an EventBus NameFlag event carrying the same
 * searchType.
 */
package com.quasavik.mylibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.search.SearchContentFragment;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import model.NameFlag;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The provider keeps no fields: each onUpdate reads its widget data from AppPreferences, and
 * onUpdate and onReceive are linked only by the searchType extra carried in the PendingIntents.
 */
public class SearchWidgetProvider extends AppWidgetProvider {


    /**
     * Appends three groups in the order onUpdate renders them: index 0 is search with eight
     * entries, index 1 is buy with seven, and index 2 is map with three. It does not clear lists
     * first, so a caller reusing a partly filled list must clear it itself, as the parse-failure
     * path in onUpdate does. The second constructor argument is the key that later travels as
     * searchType.
     */
    public static void addDefaultSearchLists(ArrayList<List<SearchContentSortBean>> lists) {
        // 构建默认搜索栏
        List<SearchContentSortBean> list = new ArrayList<>();
        // Eight search entries exactly fill the eight search slots, ll_name_1 to ll_name_8, that
        // onUpdate binds; a ninth entry would get no slot.
        list.add(new SearchContentSortBean("小红书", "search_xhs", R.mipmap.logo_xhs, false));
        list.add(new SearchContentSortBean("百度", "search_baidu", R.mipmap.logo_baidu, false));
        list.add(new SearchContentSortBean("必应", "search_bing", R.mipmap.logo_bing, false));
        list.add(new SearchContentSortBean("抖音", "search_douyin", R.mipmap.logo_douyin, false));
        list.add(new SearchContentSortBean("知乎", "search_zhihu", R.mipmap.logo_zhihu, false));
        list.add(new SearchContentSortBean("bilibili", "search_bilibili", R.mipmap.logo_bilibili, false));
        list.add(new SearchContentSortBean("微博", "search_weibo", R.mipmap.logo_weibo, false));
        list.add(new SearchContentSortBean("豆瓣", "search_douban", R.mipmap.logo_douban, false));

        // The search group must be added before buy and map, because onUpdate picks a group's
        // section purely by its index in lists.
        lists.add(list);

        // 构建默认比价搜索栏
        list = new ArrayList<>();
        // Seven buy entries match the seven buy slots, and buy_xianyu is last, which is also where
        // onUpdate appends it when a stored sort string never mentions it.
        list.add(new SearchContentSortBean("淘宝", "buy_taobao", R.mipmap.logo_taobao, false));
        list.add(new SearchContentSortBean("京东", "buy_jd", R.mipmap.logo_jd, false));
        list.add(new SearchContentSortBean("拼多多", "buy_pinduoduo", R.mipmap.logo_pinduoduo, false));
        list.add(new SearchContentSortBean("小红书", "buy_xhs", R.mipmap.logo_xhs, false));
        list.add(new SearchContentSortBean("美团", "buy_meituan", R.mipmap.logo_meituan, false));
        list.add(new SearchContentSortBean("饿了么", "buy_elm", R.mipmap.logo_elm, false));
        list.add(new SearchContentSortBean("闲鱼", "buy_xianyu", R.mipmap.logo_xy, false));

        // This group becomes index 1, the buy section.
        lists.add(list);

        // 构建默认地图搜索栏
        list = new ArrayList<>();
        // Three map entries match the three map slots, ll_name_15 to ll_name_17.
        list.add(new SearchContentSortBean("百度", "map_baidu", R.mipmap.icon_baidu_map, false));
        list.add(new SearchContentSortBean("高德", "map_gaode", R.mipmap.icon_gaode_map, false));
        list.add(new SearchContentSortBean("腾讯", "map_tencent", R.mipmap.icon_tencent_map, false));

        lists.add(list);
    }


    /**
     * Handles the switch broadcast that tile and header taps send; any other action only reaches
     * the base class, which dispatches the standard widget callbacks such as onUpdate.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // super must run for every intent so that standard widget broadcasts still reach onUpdate
        // even though this method is overridden and final.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // This literal must match the action put on every PendingIntent built in onUpdate; if they
        // differ, taps do nothing.
        if ("com.quasavik.mylibrary.ACTION_SWITCH".equals(action)) {
            PackageManager packageManager = context.getPackageManager();
            // Resolves the app's own launcher activity; when the package has none, the result is
            // null and the tap is ignored, including the EventBus post.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                // searchType is either a tile key such as search_baidu or a header group name such
                // as buy; if the extra is absent it is null, and then both the launch extra and
                // the event tag are null.
                String searchType = intent.getStringExtra("searchType");
                launchIntent.putExtra("searchType", searchType);//发送搜索类型
                context.startActivity(launchIntent);

                // A plain post reaches only subscribers registered at that moment, while the
                // launch extra set above carries the same value to an activity that is still being
                // created.
                EventBus eventBus = EventBus.getDefault();
                NameFlag nameFlag = new NameFlag();
                // Subscribers to NameFlag get active set to true and tag set to the tapped
                // searchType from this path.
                nameFlag.active = true;
                nameFlag.tag = searchType;
                eventBus.post(nameFlag);
            }
        }
    }

    /**
     * 当widget初始化和更新时被调用的方法
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget instance gets a freshly built RemoteViews, and lists and request codes
        // restart from zero for it, so every instance shows the same content.
        for (int appWidgetId : appWidgetIds) {
            // 创建RemoteViews对象，用于更新App Widget的布局
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_search);

            // 获取背景颜色
            int color;
            // Masking uiMode down to its night bits keeps other configuration bits out of the
            // comparison; both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED choose the white
            // background.
            int flags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightMode = (flags == Configuration.UI_MODE_NIGHT_YES);
            if (isNightMode) {
                color = Color.BLACK;//黑色背景
            } else {
                color = Color.WHITE;//白色背景
            }
            // The stored opacity is treated as a percentage and scaled to an alpha byte with
            // integer division: 100 gives 255, 50 gives 127, and 0 is fully transparent.
            // Multiplying before dividing keeps small values from truncating to zero first; 1
            // gives 2 rather than 0.
            int opacity = AppPreferences.getWidgetOpacity(context) * 255 / 100;//透明度
            // Only the alpha changes and the black or white RGB is kept, so opacity 127 on white
            // gives 0x7FFFFFFF.
            int endColor = Color.argb(opacity, Color.red(color), Color.green(color), Color.blue(color));//新的透明颜色
            // RemoteViews invokes setBackgroundColor by method name, so ll_main must be a view
            // that has that method in layout_widget_search.
            remoteViews.setInt(R.id.ll_main, "setBackgroundColor", endColor);

            // A group's index in this list decides its section: 0 fills the search slots, 1 the
            // buy slots and 2 the map slots, and any further group is not drawn.
            ArrayList<List<SearchContentSortBean>> lists = new ArrayList<>();
            // 读取排序结果
            String result = AppPreferences.getSearchContentSort(context);
            // An empty stored sort string means the full default layout.
            if (TextUtils.isEmpty(result)) {
                addDefaultSearchLists(lists);
            } else {
                try {
                    // The expected format is groups separated by semicolons, each written as a
                    // group name, a colon and comma-separated entries, where each entry is a key
                    // followed by a one-character flag. For example,
                    // search:search_baidu1,search_bing0;buy:buy_jd1 yields a search group holding
                    // only search_baidu and a buy group holding buy_jd plus the appended
                    // buy_xianyu. With no map group, lists has two entries and the map section
                    // keeps its layout defaults.
                    String[] groups = result.split(";");
                    for (String group : groups) {
                        // Groups are added in the order they appear in the string, not by field
                        // name, so a string that starts with buy puts the buy entries at index 0
                        // and into the search slots.
                        String field = group.split(":")[0];//通过:分隔分组名和内容
                        // A group without a colon, or with nothing after it such as search:,
                        // splits into one element, so reading index 1 throws and the catch below
                        // replaces everything with the defaults.
                        String value = group.split(":")[1];
                        // Group names other than search, buy and map add no list, so they do not
                        // shift the indexes of later groups.
                        if (field.equals("search")) {
                            String[] names = value.split(",");
                            List<SearchContentSortBean> list = new ArrayList<>();
                            for (String name : names) {
                                // Empty pieces from doubled or trailing commas are skipped before
                                // charAt, so they cannot throw.
                                if (TextUtils.isEmpty(name)) continue;
                                // The last character is the visibility flag and the rest is the
                                // key: search_zhihu1 gives key search_zhihu shown, and
                                // search_zhihu0 gives the same key hidden. Any flag character
                                // other than 1 counts as hidden.
                                boolean flag = name.charAt(name.length() - 1) == '1';
                                String key = name.substring(0, name.length() - 1);
                                // Hidden entries are dropped before the switch, so they take no
                                // slot and no request code.
                                if (!flag) continue;//不显示
                                // Keys that match no case are dropped without notice, and a key
                                // listed twice is added twice; entry order in the string becomes
                                // tile order.
                                switch (key) {
                                    case "search_baidu":
                                        list.add(new SearchContentSortBean("百度", key, R.mipmap.logo_baidu, false));
                                        break;
                                    case "search_bing":
                                        list.add(new SearchContentSortBean("必应", key, R.mipmap.logo_bing, false));
                                        break;
                                    case "search_xhs":
                                        list.add(new SearchContentSortBean("小红书", key, R.mipmap.logo_xhs, false));
                                        break;
                                    case "search_douyin":
                                        list.add(new SearchContentSortBean("抖音", key, R.mipmap.logo_douyin, false));
                                        break;
                                    case "search_zhihu":
                                        list.add(new SearchContentSortBean("知乎", key, R.mipmap.logo_zhihu, false));
                                        break;
                                    case "search_bilibili":
                                        list.add(new SearchContentSortBean("bilibili", key, R.mipmap.logo_bilibili, false));
                                        break;
                                    case "search_weibo":
                                        list.add(new SearchContentSortBean("微博", key, R.mipmap.logo_weibo, false));
                                        break;
                                    case "search_douban":
                                        list.add(new SearchContentSortBean("豆瓣", key, R.mipmap.logo_douban, false));
                                        break;
                                }
                            }
                            // The group is added even when all its entries were hidden or unknown;
                            // the size check below then hides that section's title and grid.
                            lists.add(list);
                        } else if (field.equals("buy")) {
                            String[] items = value.split(",");
                            List<SearchContentSortBean> list = new ArrayList<>();
                            for (String item : items) {
                                if (TextUtils.isEmpty(item)) continue;
                                boolean flag = item.charAt(item.length() - 1) == '1';
                                String key = item.substring(0, item.length() - 1);
                                if (!flag) continue;//不显示
                                switch (key) {
                                    case "buy_jd":
                                        list.add(new SearchContentSortBean("京东", key, R.mipmap.logo_jd, false));
                                        break;
                                    case "buy_taobao":
                                        list.add(new SearchContentSortBean("淘宝", key, R.mipmap.logo_taobao, false));
                                        break;
                                    case "buy_pinduoduo":
                                        list.add(new SearchContentSortBean("拼多多", key, R.mipmap.logo_pinduoduo, false));
                                        break;
                                    case "buy_xhs":
                                        list.add(new SearchContentSortBean("小红书", key, R.mipmap.logo_xhs, false));
                                        break;
                                    case "buy_meituan":
                                        list.add(new SearchContentSortBean("美团", key, R.mipmap.logo_meituan, false));
                                        break;
                                    case "buy_elm":
                                        list.add(new SearchContentSortBean("饿了么", key, R.mipmap.logo_elm, false));
                                        break;
                                    case "buy_xianyu":
                                        list.add(new SearchContentSortBean("闲鱼", key, R.mipmap.logo_xy, false));
                                        break;
                                }
                            }
                            // contains matches the key anywhere in the raw value, including with
                            // flag 0. A string that hides buy_xianyu therefore keeps it hidden,
                            // and only a string that never names it gets it appended, shown, at
                            // the end.
                            if (!value.contains("buy_xianyu")) {//排序结果中没有闲鱼时，单独追加到比价末尾
                                list.add(new SearchContentSortBean("闲鱼", "buy_xianyu", R.mipmap.logo_xy, false));
                            }
                            lists.add(list);
                        } else if (field.equals("map")) {
                            String[] items = value.split(",");
                            List<SearchContentSortBean> list = new ArrayList<>();
                            for (String item : items) {
                                if (TextUtils.isEmpty(item)) continue;
                                boolean flag = item.charAt(item.length() - 1) == '1';
                                String key = item.substring(0, item.length() - 1);
                                if (!flag) continue;//不显示
                                switch (key) {
                                    case "map_baidu":
                                        list.add(new SearchContentSortBean("百度", key, R.mipmap.icon_baidu_map, false));
                                        break;
                                    case "map_gaode":
                                        list.add(new SearchContentSortBean("高德", key, R.mipmap.icon_gaode_map, false));
                                        break;
                                    case "map_tencent":
                                        list.add(new SearchContentSortBean("腾讯", key, R.mipmap.icon_tencent_map, false));
                                        break;
                                }
                            }
                            lists.add(list);
                        }
                    }
                } catch (Exception e) {//解析失败时追加默认列表
                    // Groups parsed before the failure are discarded so the defaults start at
                    // index 0; without the clear, the defaults would follow a partial list and be
                    // drawn in the wrong sections or not at all.
                    lists.clear();
                    addDefaultSearchLists(lists);
                }
            }
            // This running PendingIntent request code goes up by one for each tile across all
            // groups. Every tile intent has the same action and differs only in its extras, and
            // extras do not tell PendingIntents apart. Distinct codes therefore stop the tiles
            // from sharing one PendingIntent, where FLAG_UPDATE_CURRENT would leave every tile
            // with the last tile's searchType.
            int a = 0;
            // Groups beyond index 2 match no branch, so they are neither drawn nor counted in the
            // request code.
            for (int i = 0; i < lists.size(); i++) {
                if (i == 0) {
                    // The slot containers are listed in the same order as the j branches below, so
                    // temp.get(j) is the container of the j-th tile.
                    List<Integer> temp = Arrays.asList(R.id.ll_name_1, R.id.ll_name_2, R.id.ll_name_3, R.id.ll_name_4,
                            R.id.ll_name_5, R.id.ll_name_6, R.id.ll_name_7, R.id.ll_name_8);
                    // An entry past the eighth matches no branch and is not drawn, yet still
                    // advances the request code.
                    for (int j = 0; j < lists.get(i).size(); j++) {
                        SearchContentSortBean sortBean = lists.get(i).get(j);
                        if (j == 0) {
                            // The label comes from SearchContentFragment.getDisplayName for the
                            // key, not from the name stored in the bean; only the icon is read
                            // from the bean.
                            remoteViews.setTextViewText(R.id.tv_name_1, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_1, sortBean.getResId());

                            // The tile's key becomes the searchType that onReceive forwards to the
                            // launched activity and to the NameFlag event.
                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
                            // with the same request code, so after the order changes a slot's tap
                            // sends its new key.
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_1, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 1) {
                            remoteViews.setTextViewText(R.id.tv_name_2, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_2, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_2, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 2) {
                            remoteViews.setTextViewText(R.id.tv_name_3, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_3, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_3, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 3) {
                            remoteViews.setTextViewText(R.id.tv_name_4, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_4, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_4, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 4) {
                            remoteViews.setTextViewText(R.id.tv_name_5, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_5, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_5, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 5) {
                            remoteViews.setTextViewText(R.id.tv_name_6, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_6, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_6, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 6) {
                            remoteViews.setTextViewText(R.id.tv_name_7, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_7, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_7, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 7) {
                            remoteViews.setTextViewText(R.id.tv_name_8, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_8, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_8, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        }
                        // With the default lists, the search tiles take codes 0 to 7, the buy
                        // tiles 8 to 14 and the map tiles 15 to 17.
                        a++;
                    }
                    //根据数量显示或隐藏
                    int size = lists.get(i).size();
                    // The first size slots are shown and the rest are set to GONE so they take no
                    // space; a group of 5 shows slots 1 to 5 and removes slots 6 to 8.
                    for (int j = 0; j < 8; j++) {
                        if (size > j) {
                            remoteViews.setViewVisibility(temp.get(j), View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(temp.get(j), View.GONE);
                        }
                    }
                    // An empty group hides its title and grid together, so no blank header is left
                    // behind.
                    if (size == 0) {
                        remoteViews.setViewVisibility(R.id.tv_search, View.GONE);
                        remoteViews.setViewVisibility(R.id.grid_search, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.tv_search, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.grid_search, View.VISIBLE);
                    }
                } else if (i == 1) {
                    List<Integer> temp = Arrays.asList(R.id.ll_name_9, R.id.ll_name_10, R.id.ll_name_11, R.id.ll_name_12,
                            R.id.ll_name_13, R.id.ll_name_14, R.id.ll_name_18);
                    // Buy tiles use the same binding scheme as the search section; entries past
                    // the seventh are not drawn but still advance the request code.
                    for (int j = 0; j < lists.get(i).size(); j++) {
                        SearchContentSortBean sortBean = lists.get(i).get(j);
                        if (j == 0) {
                            remoteViews.setTextViewText(R.id.tv_name_9, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_9, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_9, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 1) {
                            remoteViews.setTextViewText(R.id.tv_name_10, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_10, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_10, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 2) {
                            remoteViews.setTextViewText(R.id.tv_name_11, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_11, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_11, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 3) {
                            remoteViews.setTextViewText(R.id.tv_name_12, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_12, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_12, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 4) {
                            remoteViews.setTextViewText(R.id.tv_name_13, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_13, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_13, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 5) {
                            remoteViews.setTextViewText(R.id.tv_name_14, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_14, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_14, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 6) {
                            // The seventh buy entry, buy_xianyu in the defaults, binds to the
                            // views numbered 18.
                            remoteViews.setTextViewText(R.id.tv_name_18, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_18, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_18, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        }
                        a++;
                    }
                    //根据数量显示或隐藏
                    int size = lists.get(i).size();
                    // The loop bound 7 must equal the size of temp, or temp.get would throw for a
                    // larger bound.
                    for (int j = 0; j < 7; j++) {
                        if (size > j) {
                            remoteViews.setViewVisibility(temp.get(j), View.VISIBLE);
                        } else {
                            remoteViews.setViewVisibility(temp.get(j), View.GONE);
                        }
                    }
                    if (size == 0) {
                        remoteViews.setViewVisibility(R.id.tv_buy, View.GONE);
                        remoteViews.setViewVisibility(R.id.grid_buy, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.tv_buy, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.grid_buy, View.VISIBLE);
                    }
                } else if (i == 2) {
                    List<Integer> temp = Arrays.asList(R.id.ll_name_15, R.id.ll_name_16, R.id.ll_name_17);
                    for (int j = 0; j < lists.get(i).size(); j++) {
                        SearchContentSortBean sortBean = lists.get(i).get(j);
                        if (j == 0) {
                            remoteViews.setTextViewText(R.id.tv_name_15, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_15, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_15, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 1) {
                            remoteViews.setTextViewText(R.id.tv_name_16, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_16, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_16, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        } else if (j == 2) {
                            remoteViews.setTextViewText(R.id.tv_name_17, SearchContentFragment.getDisplayName(sortBean.getKey()));
                            remoteViews.setImageViewResource(R.id.iv_cover_17, sortBean.getResId());

                            Intent WidgetIntent = CommonHelper.newActionIntent(context, SearchWidgetProvider.class, "com.quasavik.mylibrary.ACTION_SWITCH");
                            WidgetIntent.putExtra("searchType", sortBean.getKey());
                            remoteViews.setOnClickPendingIntent(R.id.ll_name_17, PendingIntent.getBroadcast(context, a, WidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                        }
                        a++;
                    }
                    //根据数量显示或隐藏
                    int size = lists.get(i).size();
                    // The bound 3 matches the three map slot ids in temp.
                    for (int j = 0; j < 3; j++) {
                        if (size > j) {
                            remoteViews.setViewVisibility(temp.get(j), View.VISIBLE);
                        } else {
                            // Unlike the other sections, unused map slots are INVISIBLE, so they
                            // keep their space and the remaining tiles stay in place; two map
                            // entries leave the third cell blank but reserved.
                            remoteViews.setViewVisibility(temp.get(j), View.INVISIBLE);
                        }
                    }
                    // A map group with no shown entries hides the whole map section; if the stored
                    // string has no map group at all, this branch never runs and the map views
                    // stay as the layout defines them.
                    if (size == 0) {
                        remoteViews.setViewVisibility(R.id.tv_map, View.GONE);
                        remoteViews.setViewVisibility(R.id.grid_map, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.tv_map, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.grid_map, View.VISIBLE);
                    }
                }
            }
            // With the default lists 18 tiles are bound, so a is 18 here and the three headers get
            // codes 18, 19 and 20, clear of tile codes 0 to 17.
            Intent searchIntent = new Intent(context, SearchWidgetProvider.class);
            searchIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            searchIntent.putExtra("searchType", "search");
            // The group-header PendingIntents use the three request codes after the last tile code,
            // with searchType set to the group name. The search header binds to tv_search, while buy
            // and map bind to ll_buy and ll_map.
            remoteViews.setOnClickPendingIntent(R.id.tv_search, PendingIntent.getBroadcast(context, a, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            Intent buyIntent = new Intent(context, SearchWidgetProvider.class);
            buyIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            buyIntent.putExtra("searchType", "buy");
            // The click target is ll_buy, a view the visibility code above never changes.
            remoteViews.setOnClickPendingIntent(R.id.ll_buy, PendingIntent.getBroadcast(context, a + 1, buyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            Intent mapIntent = new Intent(context, SearchWidgetProvider.class);
            mapIntent.setAction("com.quasavik.mylibrary.ACTION_SWITCH");
            mapIntent.putExtra("searchType", "map");
            // The map header is bound even when the stored string has no map group and the map
            // section was left untouched.
            remoteViews.setOnClickPendingIntent(R.id.ll_map, PendingIntent.getBroadcast(context, a + 2, mapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            // 执行应用更新
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
