/*
 * Pairs an emotion bean with its position and a tag string; only selected can change after
 * construction, and it starts false.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.EmotionBean;

public final class EmotionSelection {
    public final EmotionBean emotion;
    public final int position;
    public boolean selected;
    public final String tag;

    public EmotionSelection(EmotionBean emotionBean, int i, String str) {
        this.emotion = emotionBean;
        this.position = i;
        this.tag = str;
    }
}
