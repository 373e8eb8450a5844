/*
 * Feeds a home-screen widget list in which each row is one day, out of today and the next two
 * days, that has to-do items, with those items nested inside the row. The constructor fixes a
 * light or dark theme once. onCreate and onDataSetChanged rebuild the shared items list through
 * loadItems, and getCount and getViewAt then read that list. Each date and each to-do title
 * carries a fill-in intent whose extras tell the click handler whether a date or an item was
 * tapped.
 */
package com.quasavik.mylibrary.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.data2.AppDataUtils;
import app.localdata.LocalDataUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 桌面widget_todo_day Widget 的数据适配器工厂类
 * 实现 RemoteViewsService.RemoteViewsFactory 接口用于为列表提供数据
 */
public final class TodoDayWidgetFactory implements RemoteViewsService.RemoteViewsFactory {

    // 用于格式化日期字符串的格式化器 yyyy-MM-dd
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 用于显示日期和星期的格式化器
    public static final SimpleDateFormat TITLE_FORMAT;

    static {
        // 配置自定义星期
        final DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.CHINA);
        // Index 0 is left empty because Calendar's weekday constants start at 1 for Sunday, so the
        // array lines up with SUNDAY through SATURDAY.
        symbols.setWeekdays(new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"});

        // 初始化星期格式化器
        TITLE_FORMAT = new SimpleDateFormat("MM月dd日\nEEEE", Locale.CHINA);
        // TITLE_FORMAT is static and shared, like DATE_FORMAT, so loadItems formats with both only
        // while it holds the DATE_FORMAT lock.
        TITLE_FORMAT.setDateFormatSymbols(symbols);
    }

    // 当前app上下文对象
    public final Context context;

    // 当前是否使用浅色主题（true为浅色，false为深色）
    public boolean lightTheme = false;

    // 数据源，每个元素表示一天的待办事项信息
    public ArrayList<WeekInfo> items;

    /**
     * 构造函数
     * @param serviceCompat RemoteViewsService 实例
     * @param context 当前上下文
     * @param intent 包含 widget ID 等信息的 Intent
     */
    public TodoDayWidgetFactory(final TodoDayWidgetService serviceCompat, final Context context,
                                final Intent intent) {
        this.context = context;
        // 读取 widget ID（结果未使用）
        intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // 初始化列表容器
        items = new ArrayList<>();

        // 读取 widget 的主题设置
        final int darkMode = AppPreferences.getWidgetDarkMode(context);

        // 获取系统当前是否为夜间模式
        final int systemNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        // 根据设置确定使用浅色还是深色主题
        if (darkMode == 1) { // 1 = 浅色模式
            lightTheme = true;
        } else if (darkMode == 2) { // 2 = 深色模式
            lightTheme = false;
        } else { // 其他 = 跟随系统
            // Any preference value other than 1 or 2 follows the system, which gives the light
            // theme unless the configuration reports night mode.
            lightTheme = (systemNightMode != Configuration.UI_MODE_NIGHT_YES);
        }
    }

    /**
     * 加载 Widget 展示用的数据
     * 从今天起读取三天的数据
     */
    public void loadItems() {
        // The existing list is reused when present, so items is always non-null after this call.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        // 使用 LinkedHashMap 保证以日期为 key，去重并保持插入顺序
        final Calendar calendar = Calendar.getInstance();
        final LinkedHashMap<String, WeekInfo> todoMap = new LinkedHashMap<>();
        // Off the main looper, the fetch with a timeout is used, and on the main thread the local
        // query is used instead.
        final boolean isBackground = Looper.myLooper() != Looper.getMainLooper();
        // 仅加载三天数据
        for (int i = 0; i < 3; i++) {
            final String dateStr;
            final String title;
            // SimpleDateFormat is not thread-safe and both formatters are static, so formatting
            // happens under one shared lock.
            synchronized (DATE_FORMAT) {
                dateStr = DATE_FORMAT.format(calendar.getTime());
                title = TITLE_FORMAT.format(calendar.getTime());
            }

            if (!todoMap.containsKey(dateStr)) {
                // 查询当前日期的待办事项
                final List<TodoDayBean> todoList = isBackground
                                                 ? AppDataUtils.fetchWithTimeout(context, dateStr)
                                                 : LocalDataUtils.queryTodoDaysWithTimes(context, dateStr);
                // 手动去重，确保每个待办项只保留一个
                final ArrayList<TodoDayBean> uniqueList = new ArrayList<>();
                final HashSet<String> idSet = new HashSet<>();
                // The first item seen for an id wins: for example, ids a, b, a keep the first a
                // and then b, in that order.
                for (final TodoDayBean todo : todoList) {
                    if (!idSet.contains(todo.getId())) {
                        uniqueList.add(todo);
                        idSet.add(todo.getId());
                    }
                }

                // 仅当存在待办时才加入
                if (!uniqueList.isEmpty()) {
                    // Days with no to-dos produce no row, so the list holds zero to three days in
                    // date order.
                    final WeekInfo weekInfo = new WeekInfo();
                    weekInfo.title = title;
                    weekInfo.subtitle = dateStr;
                    weekInfo.items = uniqueList;
                    todoMap.put(dateStr, weekInfo);
                }
            }

            // 增加一天，进入下一个循环
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // 将收集到的数据添加到 items 列表
        items.addAll(todoMap.values());
    }

    /**
     * AdapterView 初始化时调用
     * 用于首次加载数据
     */
    @Override
    public void onCreate() {
        // This is the first fill of items, before the host asks for any rows.
        loadItems();
    }

    /**
     * 数据发生变化时调用
     * 用于刷新数据到列表中
     */
    @Override
    public void onDataSetChanged() {
        // loadItems then fills this fresh list, and the previous list object is dropped instead of
        // being changed.
        items = new ArrayList<>();
        loadItems();
    }

    /**
     * 清除资源时调用
     */
    @Override
    public void onDestroy() {
        items.clear();
    }

    /**
     * 返回列表项总数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 不使用加载视图（返回 null）
     */
    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    /**
     * 根据位置获取列表项对应的 RemoteViews
     * 该 RemoteViews 将显示在 widget 中
     */
    @Override
    public RemoteViews getViewAt(int position) {
        // position indexes items, which holds one entry for each non-empty day.
        final WeekInfo group = items.get(position);

        // 根据主题加载不同的子分组布局文件
        // 创建 TodoDay 子项的 RemoteViews
        RemoteViews groupView = new RemoteViews(context.getPackageName(),
                lightTheme ? R.layout.widget_todo_day_group_layout_light
                           : R.layout.widget_todo_day_group_layout_dark);
        groupView.setTextViewText(R.id.tv_date, group.title);
        // 点击日期时，跳转到详情
        final Intent dateFillInIntet = new Intent();
        final Bundle dateExtras = new Bundle();
        dateExtras.putString("clickType", "date");
        dateExtras.putString("extraDate", group.subtitle);
        dateFillInIntet.putExtras(dateExtras);
        // Date click: the extras carry clickType "date" and the day as yyyy-MM-dd, and they are
        // merged into the list's pending intent template.
        groupView.setOnClickFillInIntent(R.id.tv_date, dateFillInIntet);
        List<TodoDayBean> todoList = group.items;
        // 预创建子项视图列表
        int count = todoList.size();
        RemoteViews[] itemPool = new RemoteViews[count];
        // 遍历所有 TodoDay 子项
        for (int i = 0; i < todoList.size(); i++) {
            TodoDayBean item = todoList.get(i);
            RemoteViews itemView = new RemoteViews(
                    context.getPackageName(),
                    lightTheme ? R.layout.item_todo_day_widget_light
                               : R.layout.item_todo_day_widget_dark
            );
            // 设置 TodoDay 标题文本
            itemView.setTextViewText(R.id.tv_title, item.getName());
            // 状态为1 则标记为完成样式
            if (item.getStatus() == 1) {
                itemView.setInt(R.id.tv_title, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Other statuses set the flags to 0, so no strike-through is shown.
                itemView.setInt(R.id.tv_title, "setPaintFlags", 0);
            }
            // 设置标题颜色（亮色/暗色）
            itemView.setTextColor(R.id.tv_title, Color.parseColor(
                    item.getPriority() == 1
                    ? (lightTheme ? "#666666" : "#b6b8c7") // 优先级为1时使用灰色
                    : (lightTheme ? "#000000" : "#ffffff")
            ));
            // 配置点击填充 Intent，用于点击事件处理
            Intent fillInIntet = new Intent();
            Bundle extras = new Bundle();
            extras.putString("clickType", "title");
            // The item's id, not its list position, is stored under the EXTRA_ITEM_POSITION key,
            // along with clickType "title" and the row's date.
            extras.putString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", item.getId());
            extras.putString("extraDate", group.subtitle);
            fillInIntet.putExtras(extras);
            itemView.setOnClickFillInIntent(R.id.tv_title, fillInIntet);
            // 加入视图池缓存
            itemPool[i] = itemView;
        }
        // 清空容器并一次性填充所有子项
        groupView.removeAllViews(R.id.todo_list_container);
        // Children are added only after the container is cleared, so the row shows exactly this
        // day's items in list order.
        for (int i = 0; i < count; i++) {
            groupView.addView(R.id.todo_list_container, itemPool[i]);
        }
        return groupView;
    }

    /**
     * 返回视图类型的数量
     * 当前仅使用一种视图类型
     */
    @Override
    public int getViewTypeCount() {
        // Each factory picks one group layout, light or dark, at construction, so one view type is
        // declared.
        return 1;
    }

    /**
     * 获取指定位置的数据项 ID
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids identify positions rather than particular
        // days.
        return position;
    }

    /**
     * 表示每个 item 的 ID 是否稳定
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
