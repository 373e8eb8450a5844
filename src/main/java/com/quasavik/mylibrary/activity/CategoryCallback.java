/*
 * Callback for category loading on the edit screen. Both selectors show errors as a long toast. On
 * success selector 0 does nothing, while any other selector turns each MovieCategoryBean into a
 * SelectionState holding its name and list position and replaces the adapter's list with them.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;

import app.cloud.ResultCallback;
import todo.data.DataCallback;

import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class CategoryCallback implements DataCallback, ResultCallback {
    public final int selector;
    public final CategoryEditActivity activity;

    public CategoryCallback(CategoryEditActivity activity, int index) {
        selector = index;
        this.activity = activity;
    }

    @Override
    public final void onError3(String errorMessage) {
        int action = selector;
        // The activity itself serves as the context; its application context is taken for the
        // toast.
        Context appContext = activity;

        switch (action) {
            case 0:
                AppDataUtils.showLongToast(appContext.getApplicationContext(), errorMessage);
                break;

            default:
                AppDataUtils.showLongToast(appContext.getApplicationContext(), errorMessage);
                break;
        }
    }

    @Override
    public final void onSuccess(Object input) {
        switch (selector) {
            case 0:
                break;

            default:
                List categories = (List) input;
                ArrayList options = new ArrayList();

                for (int i = 0; i < categories.size(); i++) {
                    // The position is the loop index, so the third category gets 2; an empty
                    // result gives the adapter an empty list.
                    options.add(new SelectionState(((MovieCategoryBean) categories.get(i)).getName(), i));
                }

                activity.adapter.setList(options);
                break;
        }
    }
}
