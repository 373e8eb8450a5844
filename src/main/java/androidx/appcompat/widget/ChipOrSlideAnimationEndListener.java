package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.OrganizeHelpCard;
import com.quasavik.mylibrary.activity.TodoDayOrganizeHelpActivity;
import com.quasavik.mylibrary.widget.SlideToConfirmView;

/**
 * The end of an animation; kind picks the target. 9: an organize help card's chips have reached
 * their new places, so each chip's label now names its new group (a run that refresh() cancels
 * has already left the card and changes nothing). 10: the confirm slide has reached its end: the
 * slider takes touches again and tells its confirm listener.
 */
public final class ChipOrSlideAnimationEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public ChipOrSlideAnimationEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 9: {
                OrganizeHelpCard card = (OrganizeHelpCard) target;
                if (card.animator != animation) return;
                card.animator = null;
                boolean[] important = TodoDayOrganizeHelpActivity.visibilityTable[card.index];
                for (int i : TodoDayOrganizeHelpActivity.SORT_ORDER) {
                    ((TextView) card.chipViews[i].getChildAt(0)).setText(OrganizeHelpCard.statusLabel(i, important[i]));
                }
                return;
            }
            default: {
                SlideToConfirmView slider = (SlideToConfirmView) target;
                slider.dragging = false;
                if (slider.confirmListener != null) {
                    slider.confirmListener.onConfirm();
                }
            }
        }
    }
}
