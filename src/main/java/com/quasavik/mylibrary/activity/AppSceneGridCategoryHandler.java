/*
 * Lets the user choose a category for one cell of the app-scene grid and saves the choice. accept
 * opens a list popup of category names, but only while the activity is in edit mode, and gives it
 * a new handler for the same cell index as its select callback. onText then maps the chosen name
 * back to a category id, writes it into the grid config list at that index, stores the whole list
 * as JSON in preferences and asks the activity to redraw the grid.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.PrefsStore;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 应用场景宫格的分类选择回调。 */
public final class AppSceneGridCategoryHandler implements ObjectConsumer, TextSelectCallback {
    public final AppSceneGridActivity activity;
    /**
     * Position of the cell in the list returned by getGridConfig; it must be a valid index there,
     * or get and set throw.
     */
    public final int index;

    public AppSceneGridCategoryHandler(AppSceneGridActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void accept(Object o) {
        AppSceneGridActivity activity = this.activity;
        if (activity.editMode) {
            ArrayList<String> categories = new ArrayList<>();
            Iterator<AppSceneCategoryBean> it = activity.categories.iterator();
            while (it.hasNext()) {
                categories.add(it.next().getName());
            }
            Context pop = activity;
            GetListPop pop2 = new GetListPop(pop, categories);
            // A new handler with the same index receives the popup's text, so onText writes back
            // to the cell that was tapped.
            pop2.selectCallback = new AppSceneGridCategoryHandler(activity, index);
            pop2.showPopupWindow();
        }
    }

    @Override
    public void onText(String text) {
        AppSceneGridActivity activity = this.activity;
        List<String> appScenes = activity.getGridConfig();
        int index = this.index;
        String str = appScenes.get(index);
        ArrayList<AppSceneCategoryBean> arrayList = activity.categories;
        Iterator<AppSceneCategoryBean> it = arrayList.iterator();
        // If no category name matches the text, the id stays empty and the cell ends up empty.
        String str2 = "";
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AppSceneCategoryBean bean = it.next();
            if (bean.getName().equals(text)) {
                str2 = bean.getId();
                break;
            }
        }
        // 再次选择同一分类时清空该格
        if (str2.equals(str)) {
            appScenes.set(index, "");
        } else {
            appScenes.set(index, str2);
        }
        PrefsStore prefs = PrefsStore.getInstance(activity.getApplicationContext());
        // The full list is serialised each time and overwrites the previous stored value under
        // this key.
        prefs.putString("app_scene_grid_config", new Gson().toJson(appScenes));
        activity.refreshGrid();
    }
}
