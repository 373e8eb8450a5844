/*
 * Handles the result of an asynchronous call that MarkdownTestActivity makes for one note, and
 * type decides what success means. For type 0, the note becomes the activity's current note and
 * the folder view refreshes. For any other type, the result is a CodeLabel and a MarkdownNotePop
 * about the note opens. Both success paths return early once the activity is finishing or
 * destroyed, and errors only show the message as a long toast.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import app.cloud2.ResultCallback;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.MarkdownNotePop;
import com.lxj.xpopup.core.BasePopupView;

public final class MarkdownNoteCallback implements ResultCallback {
    /**
     * 0 takes a success with no result value; any other value expects a CodeLabel or null in
     * onSuccess, and any other object fails the cast.
     */
    public final int type;
    public final NoteBean note;
    public final MarkdownTestActivity activity;

    public MarkdownNoteCallback(MarkdownTestActivity markdownTestActivity, NoteBean noteBean, int i) {
        this.type = i;
        this.activity = markdownTestActivity;
        this.note = noteBean;
    }

    @Override
    public final void onError(String message) {
        switch (this.type) {
            case 0:
                AppDataUtils.showLongToast(this.activity, message);
                return;
            default:
                AppDataUtils.showLongToast(this.activity, message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                Void result = (Void) obj;
                MarkdownTestActivity markdownTestActivity = this.activity;
                if (markdownTestActivity.isFinishing() || markdownTestActivity.isDestroyed()) {
                    return;
                }
                markdownTestActivity.currentNote = this.note;
                markdownTestActivity.refreshFolder();
                return;
            default:
                CodeLabel codeLabel = (CodeLabel) obj;
                MarkdownTestActivity markdownTestActivity2 = this.activity;
                if (markdownTestActivity2.isFinishing() || markdownTestActivity2.isDestroyed()) {
                    return;
                }
                // A null label becomes the empty string, which counts as not a diary.
                String str = codeLabel != null ? codeLabel.label : "";
                boolean equals = "日记".equals(str);
                NoteBean noteBean = this.note;
                // True only when the label is "日记" and the whole title is four digits, 年, two
                // digits, 月, two digits, 日, because matches tests the entire string; a
                // single-digit month or day gives false.
                boolean isDateTitle = equals && noteBean.title.matches("\\d{4}年\\d{2}月\\d{2}日");
                boolean notDiary = !equals;
                // Null or empty content counts as length 0, so length() is never called on null.
                int length = TextUtils.isEmpty(noteBean.content) ? 0 : noteBean.content.length();
                // Hands this callback, the note and the code 7 to the listener passed to the
                // popup.
                MultiActionListener multiActionListener = new MultiActionListener(this, noteBean, 7);
                BasePopupView markdownNotePop = new MarkdownNotePop(markdownTestActivity2, noteBean.title, str, length, noteBean.updateTime, isDateTitle, notDiary, multiActionListener);
                com.lxj.xpopup.XPopup.Builder popupBuilder = new com.lxj.xpopup.XPopup.Builder();
                Boolean bool = Boolean.TRUE;
                // The builder's PopupInfo is filled in by hand and attached before show: shadowed
                // background, destroyed on dismiss, closed by the back button.
                com.lxj.xpopup.core.PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.hasShadowBg = bool;
                popupOptions.isDestroyOnDismiss = true;
                popupOptions.isDismissOnBackPressed = bool;
                markdownNotePop.popupInfo = popupOptions;
                markdownNotePop.show();
                return;
        }
    }
}
