package com.quasavik.mylibrary.activity;

/**
 * The (target, kind) holder that FitnessActivity's hint popup keeps (kind 2, the popup's hintView,
 * as DietFragment keeps a TaggedCallback there) and EmotionImageStyleSelectPop declares.
 */
public final class EmotionImageStyleCallback {
    public final Object target;
    public final int kind;

    public EmotionImageStyleCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
