/*
 * Reacts to the result of a category delete on the category edit screen. On success the entry at
 * index is removed from the adapter and a refresh carrying name and an empty string is posted. In
 * mode 0 the remaining indices are also updated and a category refresh is posted; any other mode
 * posts a media-type refresh instead. On error, every mode shows the message as a long toast.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.cloud.CategoryResultCallback;
import app.cloud.ResultCallback;

/** 分类编辑操作的结果回调。 */
public final class CategoryEditCallback implements ResultCallback, CategoryResultCallback {
    public final CategoryEditActivity activity;
    public final int index;
    public final String name;
    public final int mode;

    public CategoryEditCallback(CategoryEditActivity activity, int index, String name, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
        this.name = name;
    }

    public void onDeleted(Void unused) {
        CategoryEditActivity activity = this.activity;
        switch (mode) {
            case 0:
                // index must still point to the deleted item when this callback arrives, or a
                // different row is removed.
                activity.adapter.removeAt(index);
                activity.updateIndices();
                CategoryEditActivity.postRefreshCategory(activity, name, "");
                break;
            default:
                activity.adapter.removeAt(index);
                CategoryEditActivity.postRefreshMediaType(activity, name, "");
                break;
        }
    }

    @Override
    public void onError3(String error) {
        Context activity = this.activity;
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                break;
            default:
                AppDataUtils.showLongToast(activity.getApplicationContext(), error);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (mode) {
            case 0:
                // The result is cast to Void, so the success value is expected to be null.
                onDeleted((Void) result);
                break;
            default:
                onDeleted((Void) result);
                break;
        }
    }
}
