/*
 * Popup that slides up into place from one full height below itself when shown, and slides down by
 * its own height when dismissed, each over 500 ms.
 */
package com.quasavik.mylibrary.pop;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Arrays;
import java.util.List;

import app.store.StringUtils;
import razerdp.basepopup.BasePopupWindow;

public class TimePop extends BasePopupWindow  {

    @Override
    public final void onDismiss() {
        List<String> minutesList = Arrays.asList("00", "15", "30", "45");
        // The time text built here is not stored or shown; only the super call affects the
        // dismissal.
        StringBuilder time = StringUtils.concat(0, ":");
        time.append(minutesList.get(0));
        super.onDismiss();
    }
    @Override
    public final Animation onCreateDismissAnimation() {
        // The Y offset goes from 0 to 1 times the popup's own height, moving it down out of view;
        // fillAfter holds it there until the dismissal ends.
        Animation scaleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Starts one own height below and moves to its laid-out position, the reverse of the
        // dismiss animation.
        Animation scaleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    protected TimePop() {
        super((android.content.Context) null);
    }

}
