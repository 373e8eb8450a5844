package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.pop.GetTextPop;

import function.ObjectConsumer;

/**
 * The header buttons of ExcelPreviewActivity: 0 close, 1 the file's note (kept in the file's
 * description with the view settings, see saveDescription).
 */
public final class ExcelPreviewClickHandler implements ObjectConsumer {
    public final ExcelPreviewActivity activity;
    public final int kind;

    public ExcelPreviewClickHandler(ExcelPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        GetTextPop pop = new GetTextPop(activity, "备注", activity.note);
        pop.setOkListener(text -> {
            activity.note = text.trim();
            ExcelPreviewActivity.saveDescription(activity);
            return true;
        });
        pop.showPopupWindow();
    }
}
