/*
 * Acts as the load and save callback and the drag listener for CategoryEditActivity. In mode 0 it
 * reports the result of saving an order, where only errors are shown. In other modes, a list of
 * MovieCategoryBean is turned into SelectionState rows, each holding its index as its position.
 * When a drag ends, each row's stored position is compared with its current index. If any differ,
 * the new order is saved in the way activity.categoryType selects.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryEditCallback3 implements cloud.melsatia.CloudCallbackResult, com.chad.library.adapter.base.listener.OnItemDragListener, app.cloud.CategoryResultCallback {
    public final int mode; // 控制分发的 action

    public final CategoryEditActivity activity;

    public CategoryEditCallback3(CategoryEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            case 0:
                // 成功时什么都不做
                break;
            default:
                List<com.quasavik.mylibrary.bean.MovieCategoryBean> result =(List<com.quasavik.mylibrary.bean.MovieCategoryBean>) data;
                List<com.quasavik.mylibrary.bean.SelectionState> finalCategories = new ArrayList<>();
                // The index becomes the row's position, which onItemDragEnd compares later. Three
                // categories get positions 0, 1 and 2.
                for (int i = 0; i < result.size(); i++) {
                    finalCategories.add(new com.quasavik.mylibrary.bean.SelectionState(result.get(i).getName(), i));
                }
                activity.adapter.setList(finalCategories);
                break;
        }
    }

    /** The movie-category error (CategoryResultCallback): as onError. */
    @Override
    public void onError3(String error) {
        onError(error);
    }

    @Override
    public void onError(String error) {
        switch (mode) {
            case 0:
                // In mode 0 the error text gets a prefix, while the other modes show the raw
                // error.
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "保存排序失败: " + error);
                break;
            default:
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                break;
        }
    }

    @Override
    public void onItemDragStart(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public void onItemDragEnd(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int pos) {
        // 顺序有变化时保存新的排序
        CategoryEditActivity activity = CategoryEditCallback3.this.activity;
        List<com.quasavik.mylibrary.bean.SelectionState> items = activity.adapter.getData();
        boolean orderChanged = false;
        // Null rows are skipped, and the loop stops at the first mismatch. A drag that drops a row
        // back in its old place leaves every position equal to its index, so nothing is saved.
        for (int i = 0; i < items.size(); i++) {
            com.quasavik.mylibrary.bean.SelectionState category = items.get(i);
            if (category != null && category.position != i) {
                orderChanged = true;
                break;
            }
        }

        if (orderChanged) {
            // The first three branches exclude the rest. In the final else, each type is checked
            // with its own if, but categoryType can equal at most one of those strings.
            if (activity.isMovieType() || "movie_media_type".equals(activity.categoryType)) {
                activity.updateIndices();
            } else if ("blogger_category".equals(activity.categoryType)) {
                activity.saveItems("category");
            } else if ("blogger_tag".equals(activity.categoryType)) {
                activity.saveItems("tag");
            } else {
                if ("blogger_platform".equals(activity.categoryType)) {
                    activity.saveItems("platform");
                }

                if ("life_rule_template".equals(activity.categoryType)) {
                    // classFilter must hold an integer rule id, otherwise parseInt throws
                    // NumberFormatException.
                    int ruleId = Integer.parseInt(activity.classFilter);
                    List<com.quasavik.mylibrary.bean.SelectionState> currentItems = activity.adapter.getData();
                    ArrayList<String> newOrderNames = new ArrayList<>();
                    for (com.quasavik.mylibrary.bean.SelectionState info : currentItems) {
                        // The new order comes from the adapter as it is now, and rows with an
                        // empty title are left out.
                        if (info != null && !TextUtils.isEmpty(info.title)) {
                            newOrderNames.add(info.title);
                        }
                    }
                    ArrayList<com.quasavik.mylibrary.bean.LabelPair> ruleActions = kotlin.reflect.w_2.getGalraRiaActions(activity.getApplicationContext(), ruleId);
                    // Actions are keyed by name, so with duplicate names the last one wins. A
                    // title with no matching action is not inserted again.
                    HashMap<String, com.quasavik.mylibrary.bean.LabelPair> map = new HashMap<>();
                    for (com.quasavik.mylibrary.bean.LabelPair ruleAction : ruleActions) {
                        map.put(ruleAction.getName(), ruleAction);
                    }
                    SQLiteOpenHelper helper = new com.quasavik.mylibrary.utils.AppDatabaseHelper(activity.getApplicationContext());
                    android.database.sqlite.SQLiteDatabase db = helper.getWritableDatabase();
                    // The delete and the reinserts share one transaction. If anything throws
                    // before setTransactionSuccessful, endTransaction rolls back and the old rows
                    // stay.
                    db.beginTransaction();
                    try {
                        db.delete("life_rule_action_templates", "rule_id = ?", new String[]{String.valueOf(ruleId)});
                        // Rows are inserted from last to first, so a list of [X, Y, Z] is written
                        // as Z, Y, X.
                        for (int i = newOrderNames.size() - 1; i >= 0; i--) {
                            String name = newOrderNames.get(i);
                            com.quasavik.mylibrary.bean.LabelPair action = map.get(name);
                            if (action != null) {
                                android.content.ContentValues values = new android.content.ContentValues();
                                values.put("rule_id", ruleId);
                                values.put("action_name", action.getName());
                                values.put("score", action.count);
                                values.put("note", action.getUnit());
                                values.put("is_active", action.sortOrder);
                                db.insert("life_rule_action_templates", null, values);
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        helper.close();
                    }
                }

                if ("contact_detail_tab".equals(activity.categoryType)) {
                    // Tab titles map to module keys. A title that is not in this map is dropped,
                    // and if no title matches, the saved setting is left unchanged.
                    HashMap<String, String> labelToKey = new HashMap<>();
                    labelToKey.put("动态", "emotion");
                    labelToKey.put("账本", "bill");
                    labelToKey.put("日待办", "todo_day");
                    labelToKey.put("日程", "schedule");
                    labelToKey.put("情绪", "mood");
                    labelToKey.put("病情", "disease");
                    labelToKey.put("关系", "relation");
                    labelToKey.put("关键词", "keyword");

                    List<com.quasavik.mylibrary.bean.SelectionState> tabItems = activity.adapter.getData();
                    ArrayList<String> keys = new ArrayList<>();
                    for (com.quasavik.mylibrary.bean.SelectionState item : tabItems) {
                        if (item == null) continue;
                        String key = labelToKey.get(item.title);
                        if (key != null) keys.add(key);
                    }
                    if (!keys.isEmpty()) {
                        android.content.Context ctx = activity.getApplicationContext();
                        com.quasavik.mylibrary.bean.ModuleConfig config = com.quasavik.mylibrary.utils.AppPreferences.getContactDetailSetting(ctx);
                        config.modules = keys;
                        com.quasavik.mylibrary.utils.AppPreferences.saveContactDetailSetting(ctx, config);
                    }
                }

                if ("todo_day_menu".equals(activity.categoryType)) {
                    List<com.quasavik.mylibrary.bean.SelectionState> menuItems = activity.adapter.getData();
                    ArrayList<String> keys = new ArrayList<>();
                    for (com.quasavik.mylibrary.bean.SelectionState item : menuItems) {
                        if (item == null) continue;
                        // Titles that keyForLabel maps to an empty key are skipped, and the keys
                        // go through normalizeActions before they are written.
                        String key = com.quasavik.mylibrary.utils.MenuConfigUtil.keyForLabel(item.title);
                        if (!TextUtils.isEmpty(key)) keys.add(key);
                    }
                    android.content.Context ctx = activity.getApplicationContext();
                    org.json.JSONObject currentSettings = com.quasavik.mylibrary.utils.AppPreferences.getTodoDaySettings(ctx);
                    org.json.JSONArray menuOrder = new org.json.JSONArray();
                    for (String key : com.quasavik.mylibrary.utils.MenuConfigUtil.normalizeActions(keys)) {
                        menuOrder.put(key);
                    }
                    // A JSONException from put is ignored, and the settings are still saved
                    // afterwards.
                    try {
                        currentSettings.put("menuOrder", menuOrder);
                    } catch (org.json.JSONException e) {
                        // ignore
                    }

                    com.quasavik.mylibrary.utils.AppPreferences.saveTodoDaySettings(ctx, currentSettings);
                }
            }
        }
    }

    @Override
    public void onItemDragMoving(androidx.recyclerview.widget.RecyclerView.ViewHolder source, int fromPosition, androidx.recyclerview.widget.RecyclerView.ViewHolder target, int toPosition) {
    }
}
