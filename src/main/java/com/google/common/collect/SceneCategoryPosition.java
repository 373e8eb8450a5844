/*
 * Maps a scene category bean to its position, the key a stream or comparator can sort on.
 */
package com.google.common.collect;

import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

import java.util.function.Function;

/**
 * Kind 1: AppSceneActivity sorts its scene categories by their position.
 */
public final class SceneCategoryPosition implements Function {
    public final Object target;
    public final int kind;

    public SceneCategoryPosition(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object category) {
        // Any element that is not an AppSceneCategoryBean makes this cast throw
        // ClassCastException.
        return ((AppSceneCategoryBean) category).getPosition();
    }
}
