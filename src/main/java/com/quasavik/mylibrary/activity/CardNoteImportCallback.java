package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.StubBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import org.greenrobot.eventbus.EventBus;

import app.localdata.LocalDataUtils;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The two buttons of CardNoteImportActivity: kind 0 closes the preview, kind 1 saves the previewed
 * notes to the card-note store, tells the note lists to reload and closes.
 */
public final class CardNoteImportCallback implements Consumer {
    public final int kind;
    public final CardNoteImportActivity activity;

    public CardNoteImportCallback(CardNoteImportActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        if (kind == 1) {
            boolean imported = LocalDataUtils.createDataSource(activity.getApplicationContext()).saveCardNotes(activity.beans);
            AppDataUtils.showShortToast(activity.getApplicationContext(), imported ? "导入成功。" : "导入失败。");
            if (!imported) {
                return;
            }
            EventBus.getDefault().post(new StubBean());
        }
        activity.finish();
    }
}
