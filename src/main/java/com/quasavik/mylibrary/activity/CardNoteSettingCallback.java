/*
 * Handles taps on the card note settings screen: mode 0 closes it, and any other mode loads every
 * category and hands the result to CallbackDispatcher7 in its mode 28.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

/**
 * 卡片笔记设置点击
 */
public final class CardNoteSettingCallback implements ObjectConsumer {

    public final CardNoteSettingActivity activity;
    public final int mode;

    public CardNoteSettingCallback(CardNoteSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0:{
                activity.finish();
                break;
            }
            default: {
                activity.glide.loadAllCategories(new CallbackDispatcher7(activity, 28));
                break;
            }
        }
    }
}
