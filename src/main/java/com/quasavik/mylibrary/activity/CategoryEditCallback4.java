/*
 * Receives the result of a tag operation for the category edit screen. Both modes show an error
 * message as a long toast. On success neither mode does anything; mode 0 expects a TagBean and any
 * other mode expects a Void result.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.tagsync.ResultCallback;

public final class CategoryEditCallback4 implements ResultCallback {
    public final int mode;
    public final CategoryEditActivity activity;

    public CategoryEditCallback4(CategoryEditActivity categoryEditActivity, int mode) {
        this.mode = mode;
        this.activity = categoryEditActivity;
    }

    @Override
    public final void onError3(String str) {
        final int mode = this.mode;
        CategoryEditActivity categoryEditActivity;
        switch (mode) {
            case 0:
                categoryEditActivity = this.activity;

                AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), str);
                return;
            default:
                categoryEditActivity = this.activity;

                AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), str);
                return;
        }
    }

    /**
     * Only the casts run here. A result of the wrong type throws ClassCastException, and any other
     * result is ignored.
     */
    @Override
    public final void onSuccess(Object obj) {
        final int mode = this.mode;
        switch (mode) {
            case 0:
                TagBean tagBean = (TagBean) obj;
                return;
            default:
                Void result = (Void) obj;
                return;
        }
    }
}
