/*
 * Receives the result of checking whether a category name already exists in a group, and starts
 * the save when it does not. onSuccess casts the result to Boolean and forwards it to
 * onExistsChecked. A true result shows a toast and stops; false or null goes on to the save.
 * Action 0 saves through activity.requestLoader and every other action through
 * activity.repository, each with a DispatchListener wrapping this object. Errors from either
 * source are shown as a long toast.
 */
package com.quasavik.mylibrary.activity;

import app.cloud.CategoryResultCallback;
import app.cloud.ResultCallback;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;

/**
 * 分类编辑时“分类是否已存在”检查的回调：
 * 不存在时保存分类，由 final 常量 action 区分所用的数据源。
 */
public final class CategoryEditCallback2 implements CategoryResultCallback, ResultCallback {

    public final int action;
    public final CategoryEditActivity activity;
    public final String name;
    public final String group;
    public final GetTextPop popup;
    public final int requestCode;

    public CategoryEditCallback2(CategoryEditActivity activity, String name, String group,
                                 GetTextPop popup, int requestCode, int action) {
        this.action      = action;
        this.activity    = activity;
        this.name        = name;
        this.group       = group;
        this.popup       = popup;
        this.requestCode = requestCode;
    }

    @Override
    public void onError3(String message) {
        switch (action) {
            case 0:
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), message);
                break;
        }
    }

    public void onExistsChecked(Boolean exists) {
        switch (action) {
            case 0:
                // Boolean.TRUE.equals treats null as not existing, so a null result also goes on
                // to save.
                if (Boolean.TRUE.equals(exists)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该分类已存在");
                } else {
                    // Action 0 renames through requestLoader and other actions through repository.
                    // Each passes its own DispatchListener tag, 26 or 27.
                    activity.requestLoader.searchCategories(name, group,
                            new DispatchListener(this, 26));
                }
                break;
            default:
                if (Boolean.TRUE.equals(exists)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该分类已存在");
                } else {
                    activity.repository.searchCategories2(name, group,
                            new DispatchListener(this, 27));
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object o) {
        switch (action) {
            case 0:
                // The cast throws ClassCastException if the result is neither a Boolean nor null.
                onExistsChecked((Boolean) o);
                break;
            default:
                onExistsChecked((Boolean) o);
                break;
        }
    }
}
