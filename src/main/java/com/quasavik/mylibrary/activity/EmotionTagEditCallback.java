/*
 * Handles the close, save and delete clicks of the emotion tag edit screen, chosen by mode. Save
 * passes the old and new names to the activity's imageLoader, along with a RecordingController in
 * mode 5 that also holds both names. Delete shows a confirmation popup first.
 */
package com.quasavik.mylibrary.activity;
import android.widget.EditText;

import android.text.TextUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class EmotionTagEditCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final EmotionTagEditActivity activity;

    public EmotionTagEditCallback(EmotionTagEditActivity emotionTagEditActivity, int mode) {
        this.mode = mode;
        this.activity = emotionTagEditActivity;
    }

    @Override
    public final void accept(Object obj) {
        final int mode = this.mode;
        final EmotionTagEditActivity emotionTagEditActivity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit closeEvent = (kotlin.Unit) obj;
                int closeMode = EmotionTagEditActivity.MODE_DEFAULT;
                emotionTagEditActivity.finish();
                return;
            case 1:
                kotlin.Unit saveEvent = (kotlin.Unit) obj;
                // An empty name stops the save with a toast, and imageLoader is not called.
                String newName = ((EditText) emotionTagEditActivity.binding.c).getText().toString();
                if (TextUtils.isEmpty(newName)) {
                    AppDataUtils.showLongToast(emotionTagEditActivity.getApplicationContext(), "请输入名称");
                    return;
                }
                // The old name is read from tag before the call, so the controller and the call
                // both get the name as it was before the rename.
                String name = emotionTagEditActivity.tag.getName();
                emotionTagEditActivity.imageLoader.addEmotionTag(new RecordingController(emotionTagEditActivity, 5, name, newName), name, newName);
                return;
            default:
                kotlin.Unit deleteEvent = (kotlin.Unit) obj;
                int deleteMode = EmotionTagEditActivity.MODE_DEFAULT;

                emotionTagEditActivity.getClass();
                // The popup does not delete anything itself. That work goes to the dispatcher with
                // mode 11 that is set as its OK callback.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(emotionTagEditActivity, "确定删除？");
                okOrCancelPop.setOkCallback(new CallbackDispatcher4(emotionTagEditActivity, 11));
                okOrCancelPop.showPopupWindow();
                return;
        }
    }
}
