package com.quasavik.mylibrary.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.dispatch.UiHelper;

public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    // 启动小组件可选条目的名称，按默认顺序排列
    private static final String[] START_NAMES = {
            "\u65e5\u7a0b", "\u65e5\u5f85\u529e", "\u5f85\u529e", "\u4e60\u60ef",
            "\u996e\u98df", "\u996e\u6c34", "\u8d26\u672c", "\u7269\u54c1",
            "\u5012\u6570\u65e5", "\u52a8\u6001", "\u7ecf\u671f", "\u8054\u7cfb\u4eba",
            "\u8bc4\u4ef7", "\u81ea\u6211\u8ba4\u77e5", "\u60c5\u7eea", "\u65c5\u6e38\u8ba1\u5212",
            "\u7a7f\u642d\u516c\u5f0f", "\u83dc\u8c31", "\u89c2\u5f71", "\u56fe\u8868",
            "\u535a\u4e3b\u7ba1\u7406", "\u56fe\u6807\u65e5\u5386", "\u6587\u4ef6\u7ba1\u7406", "\u7528\u836f\u8bb0\u5f55"
    };
    // 与 START_NAMES 一一对应的图标
    private static final int[] START_ICONS = {
            R.drawable.icon_calendar, R.drawable.icon_todo_day, R.drawable.icon_todo, R.drawable.icon_habit_small,
            R.drawable.icon_food, R.drawable.icon_water, R.drawable.icon_pay, R.drawable.icon_goods,
            R.drawable.icon_date, R.drawable.icon_emotion, R.drawable.icon_menstrual, R.drawable.icon_contact,
            R.drawable.icon_evaluate, R.drawable.icon_self, R.drawable.icon_mood, R.drawable.icon_travel,
            R.drawable.icon_clothing_matching, R.drawable.icon_food, R.drawable.icon_movie, R.drawable.icon_chart,
            R.mipmap.bg_default_avatar, R.drawable.icon_calendar, R.drawable.icon_file_manager, R.drawable.icon_med
    };

    // 0：启动小组件，其他：待办小组件
    public final int mode;
    public final RemoteViewsService service;
    public final Context context;
    public final ArrayList items;

    public WidgetRemoteViewsFactory(StartWidgetService startWidgetService, Context context, Intent intent) {
        this.mode = 0;
        this.service = startWidgetService;
        this.context = context;
        intent.getIntExtra("appWidgetId", 0);
        this.items = new ArrayList<>();
    }

    public WidgetRemoteViewsFactory(WidgetService widgetService, Context context, Intent intent) {
        this.mode = 1;
        this.service = widgetService;
        this.context = context;
        intent.getIntExtra("appWidgetId", 0);
        this.items = new ArrayList<>();
    }

    public final void loadItems() {
        items.clear();
        if (mode == 0) {
            String saved = AppPreferences.getStartItems(((StartWidgetService) service).getApplicationContext());
            String[] savedNames = saved.split(",");
            // The saved order is used only when the string splits into at least 11 comma-separated
            // names; a shorter string such as "a,b", or an empty one, falls back to the full
            // default list.
            if (!saved.isEmpty() && savedNames.length >= 11) {
                // 按保存的顺序添加可识别的条目
                for (String name : savedNames) {
                    // START_NAMES and START_ICONS are parallel arrays of 24 entries, with index j
                    // pairing a name and its icon, so they must keep the same length and order.
                    for (int j = 0; j < START_NAMES.length; j++) {
                        if (name.equals(START_NAMES[j])) {
                            UiHelper.addItemToList(START_NAMES[j], START_ICONS[j], items);
                            break;
                        }
                    }
                }
            } else {
                // 未保存或条目不足时使用默认列表
                for (int j = 0; j < START_NAMES.length; j++) {
                    UiHelper.addItemToList(START_NAMES[j], START_ICONS[j], items);
                }
            }
            return;
        }

        ArrayList<TodoBean> allTodos = kotlin.reflect.w_2.getAllTodos(context);

        int source = PrefsStore.getInstance(context).prefs.getInt("widgetDataSource", 0);

        switch (source) {
            case 1:
                // 直接显示所有数据，最多显示前10条
                int count = Math.min(10, allTodos.size());
                for (int i = 0; i < count; i++) {
                    items.add(allTodos.get(i));
                }
                break;

            case 2:
                // 显示优先事件，然后补充其他数据
                Set<String> addedIds = new LinkedHashSet<>();

                // 先添加优先级为1的事件
                for (TodoBean todo : allTodos) {
                    if (todo.getPriority() == 1) {
                        items.add(todo);
                        addedIds.add(todo.getId());
                    }
                }

                // 再添加其他非优先事件，直到总数达到10
                for (TodoBean todo : allTodos) {
                    if (!addedIds.contains(todo.getId()) && addedIds.size() < 10) {
                        items.add(todo);
                        addedIds.add(todo.getId());
                    }
                }
                break;

            default:
                // 仅显示优先事件
                for (TodoBean todo : allTodos) {
                    if (todo.getPriority() == 1) {
                        items.add(todo);
                    }
                }
                break;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so after loadItems reorders the list the same id can point at a
        // different item.
        return (long) i;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        loadItems();
    }

    @Override
    public void onDataSetChanged() {
        loadItems();
    }

    @Override
    public void onDestroy() {
        this.items.clear();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (mode == 0) {
            RemoteViews startViews = new RemoteViews(this.context.getPackageName(), R.layout.item_start);
            startViews.setTextViewText(R.id.tv_name, ((LabelEntry) this.items.get(position)).label);
            // The LabelEntry's priority field is passed as the image resource id.
            startViews.setImageViewResource(R.id.iv_icon, ((LabelEntry) this.items.get(position)).priority);
            Intent startIntent = new Intent();
            Bundle startBundle = new Bundle();
            // clickType carries the entry's label, so the click is identified by the entry's name.
            startBundle.putString("clickType", ((LabelEntry) this.items.get(position)).label);
            startIntent.putExtras(startBundle);
            startViews.setOnClickFillInIntent(R.id.ll_main, startIntent);
            return startViews;
        }

        RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.item_todo_widget);
        rv.setTextViewText(R.id.tv_title, ((TodoBean) this.items.get(position)).getTitle());
        rv.setImageViewResource(R.id.iv_status, ((TodoBean) this.items.get(position)).getStatusIcon());

        // Status 2 sets the title's paint flags to 16 and any other status sets 0, so a flag set
        // for one item does not carry over to the next item bound to the row.
        if (((TodoBean) this.items.get(position)).getStatus() == 2) {
            rv.setInt(R.id.tv_title, "setPaintFlags", 16);
        } else {
            rv.setInt(R.id.tv_title, "setPaintFlags", 0);
        }

        Intent fillInIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("clickType", "status");
        bundle.putString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", ((TodoBean) this.items.get(position)).getId());
        fillInIntent.putExtras(bundle);
        rv.setOnClickFillInIntent(R.id.iv_status, fillInIntent);

        Intent fillInIntent2 = new Intent();
        Bundle bundle2 = new Bundle();
        bundle2.putString("clickType", "title");
        bundle2.putString("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", ((TodoBean) this.items.get(position)).getId());
        fillInIntent2.putExtras(bundle2);
        rv.setOnClickFillInIntent(R.id.tv_title, fillInIntent2);

        return rv;
    }
}
