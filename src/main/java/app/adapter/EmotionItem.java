/*
 * Pairs an EmotionBean with a caller-chosen view type, which getItemType returns so a multi-type
 * adapter can pick the row layout.
 */
package app.adapter;

import com.quasavik.mylibrary.bean.EmotionBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class EmotionItem implements MultiItemEntity {
    public final int type;
    public final EmotionBean emotion;

    public EmotionItem(int type, EmotionBean emotion) {
        this.type = type;
        this.emotion = emotion;
    }

    @Override public int getItemType() {
        return type;
    }
}
