/*
 * Receives the movie category list loaded for the add-movie screen and turns it into the screen's
 * selectable category list. Mode 0 also prunes the activity's chosen categories using the loaded
 * names, while mode 1 only replaces the list. Errors in either mode are shown as long toasts.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

import app.cloud.ResultCallback;

public final class MovieCategoryCallback implements ResultCallback {
    public final int mode;
    public final MovieAddActivity activity;

    // 构造函数，用于初始化对象
    public MovieCategoryCallback(final MovieAddActivity activity, final int n) {
        this.mode = n;  // 设置模式
        this.activity = activity;  // 设置活动
    }

    // 覆写错误处理方法
    @Override
    public void onError3(final String s) {
        final Context context = this.activity;
        if (this.mode == 0) {
            AppDataUtils.showLongToast(context.getApplicationContext(), s);  // 显示错误信息
        }
        else {
            AppDataUtils.showLongToast(context.getApplicationContext(), s);  // 显示错误信息
        }
    }

    // 处理分类列表
    public final void applyCategories(final List list) {
        if (this.mode == 0) {
            // Mode 0 collects the loaded names as well, so the predicate can prune
            // activity.categories against the fresh list before the selection is redrawn.
            final ArrayList selectable = new ArrayList();
            final ArrayList labels = new ArrayList();
            for (final MovieCategoryBean value : (List<MovieCategoryBean>) list) {
                // Every entry starts unchecked, so the selection state shown afterwards comes from
                // refreshCategorySelection rather than from this list.
                selectable.add(new SelectionState(value.getName(), false));
                labels.add(value.getName());
            }
            this.activity.categoryAdapter.setList(selectable);  // 应用分类选择
            this.activity.categories.removeIf(new FilterPredicate(labels, 7));  // 按分类名称过滤已选分类
            this.activity.refreshCategorySelection();  // 刷新分类选择
        }
        else {
            final ArrayList selectable2 = new ArrayList();
            for (final MovieCategoryBean value2 : (List<MovieCategoryBean>) list) {
                selectable2.add(new SelectionState(value2.getName(), false));
            }
            this.activity.categoryAdapter.setList(selectable2);  // 应用分类选择
            this.activity.refreshCategorySelection();  // 刷新分类选择
        }
    }

    // 覆写成功处理方法
    @Override
    public void onSuccess(final Object p0) {
        // 应用分类
        if (this.mode == 0) {
            applyCategories((List) p0);
        }
        else {
            applyCategories((List) p0);
        }
    }
}
