/*
 * Handles taps on the emotion detail screen by mode. Mode 0 closes it and mode 1 opens a bottom
 * action sheet. Modes 2 and 3 open search or sorting for the attached evaluation, and any other
 * mode sends the comment.
 */
package com.quasavik.mylibrary.activity;

import com.lxj.xpopup.XPopup;
import com.quasavik.mylibrary.pop.EmotionDetailControlBottomPop;
import function.ObjectConsumer;

/** Emotion详情点击事件 */
public final class EmotionDetailActionHandler implements ObjectConsumer {

    public final EmotionDetailActivity activity;
    public final int mode;

    public EmotionDetailActionHandler(EmotionDetailActivity activity, int mode) {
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
            case 1: {
                XPopup.Builder builder = new XPopup.Builder();
                builder.popupInfo.isDismissOnBackPressed = true;
                builder.popupInfo.isDestroyOnDismiss = true;
                builder.popupInfo.isDismissOnTouchOutside = true;
                // The sheet's actions report to MultiCallback mode 13, and hasImages tells the
                // sheet whether the emotion has any images.
                MultiCallback callback = new MultiCallback(activity, 13);
                boolean hasImages = !activity.emotion.getImages().isEmpty();
                EmotionDetailControlBottomPop pop = new EmotionDetailControlBottomPop(activity);
                pop.showActions = true;
                pop.callback = callback;
                pop.hasImages = hasImages;
                // Giving the sheet the builder's options makes back press and outside taps dismiss
                // it, and makes dismissal destroy it.
                pop.popupInfo = builder.popupInfo;
                pop.show();
                break;
            }
            case 2: {
                // Both navigation modes need an evaluation, so when evaluate is null the tap does
                // nothing.
                if (activity.evaluate != null)
                    EmotionSearchActivity.startWithId(activity, activity.evaluate.getId(), activity.evaluate.getName());
                break;
            }
            case 3: {
                // Sorting opens on the evaluation's category, class and subclass.
                if (activity.evaluate != null)
                    EvaluateSortActivity.start(
                            activity,
                            activity.evaluate.getCategory(),
                            activity.evaluate.getMyClass(),
                            activity.evaluate.getSubclass());
                break;
            }
            default: {
                activity.sendComment();
                break;
            }
        }
    }
}
