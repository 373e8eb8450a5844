/*
 * Filters scene categories: with activeOnly false every object passes, otherwise the object is
 * cast to AppSceneCategoryBean and passes only if a helper check on its start and end times
 * returns true.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

import java.util.function.Predicate;

public final class AppSceneCategoryFilter implements Predicate<Object> {

    public final boolean activeOnly;

    public AppSceneCategoryFilter(boolean activeOnly) {
        this.activeOnly = activeOnly;
    }

    @Override
    public boolean test(Object obj) {
        AppSceneCategoryBean category = (AppSceneCategoryBean) obj;
        int i = AppSceneHomeActivity.NONE;
        return !activeOnly || com.bumptech.glide.c_2.N(category.getStartTime(), category.getEndTime());
    }

}
