/*
 * Wraps a ResultCallback2 and post-processes a list of GoodsCategoryBean delivered to onSuccess by
 * matching each bean's class string against the stored category. Errors pass straight to the
 * wrapped callback. All fields are final, so the kind chosen at construction fixes the behaviour
 * for the callback's whole life.
 */
package com.quasavik.mylibrary.data;

import com.quasavik.mylibrary.bean.GoodsCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 passes on the categories whose class equals {@code category}; any other kind reports whether one exists.
 */
public final class CategoryFilterCallback implements ResultCallback2 {
    public final int kind;
    public final String category;
    public final ResultCallback2 callback;

    public CategoryFilterCallback(String category, ResultCallback2 callback, int kind) {
        this.kind = kind;
        this.category = category;
        this.callback = callback;
    }

    @Override
    public final void onError3(String str) {
        int kind = this.kind;
        ResultCallback2 callback = this.callback;
        // Both branches forward the message identically, so kind has no effect on errors.
        switch (kind) {
            case 0:
                callback.onError3(str); break;
            default:
                callback.onError3(str); break;
        }
    }

    /**
     * Walks the list once: kind 0 always yields a new list, possibly empty, while any other kind
     * stops at the first match with TRUE.
     */
    public final void handleCategories(List data) {
        int i = this.kind;
        String category = this.category;
        ResultCallback2 callback = this.callback;
        switch (i) {
            case 0:
                ArrayList filteredList = new ArrayList<>();
                for (GoodsCategoryBean goodsCategoryBean : (List<GoodsCategoryBean>) data) {
                    // A bean whose class is null throws NullPointerException here, and a null
                    // category never matches.
                    if (goodsCategoryBean.getMyClass().equals(category)) {
                        filteredList.add(goodsCategoryBean);
                    }
                }
                callback.onSuccess(filteredList);
                return;
            default:
                for (GoodsCategoryBean goodsCategoryBean : (List<GoodsCategoryBean>) data) {
                    if (goodsCategoryBean.getMyClass().equals(category)) {
                        callback.onSuccess(Boolean.TRUE);
                        return;
                    }
                }
                // Also reached for an empty list, so empty input reports FALSE.
                callback.onSuccess(Boolean.FALSE);
                return;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // Every kind casts data to List, so a non-list success value throws ClassCastException.
        switch (this.kind) {
            case 0:
                handleCategories((List) data);
                return;
            default:
                handleCategories((List) data);
                return;
        }
    }
}
