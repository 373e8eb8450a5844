/*
 * Chains the breathing phases of AlnoVoStep2Fragment. When an inhale ends, it starts a 6 s shrink
 * from 1.44 to 0 and stores it in the fragment's breathAnimator. When an exhale ends, it calls
 * startInhale again. A phase that was cancelled starts nothing, which ends the loop.
 */
package alnovo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

public final class BreathAnimListener extends AnimatorListenerAdapter {
    public final AlnoVoStep2Fragment fragment;
    public final View target;
    public final TextView statusText;
    /**
     * 0 means this listener ends an inhale; any other value means it ends an exhale.
     */
    public final int stepType;
    /**
     * Set by onAnimationCancel. Android calls onAnimationEnd after a cancel as well, so without
     * this flag cancelling would still start the next phase.
     */
    private boolean canceled;

    public BreathAnimListener(AlnoVoStep2Fragment fragment, View target, TextView statusText, int stepType) {
        this.fragment = fragment;
        this.target = target;
        this.statusText = statusText;
        this.stepType = stepType;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A canceled animation must not start the next breath
        if (canceled) {
            return;
        }
        switch (stepType) {
            case 0:
                // Inhale complete -> Start Exhale
                statusText.setText("呼气");
                // The exhale starts at 1.44, where the inhale stopped, so the circle does not jump
                // in size.
                ObjectAnimator outX = ObjectAnimator.ofFloat(target, "scaleX", 1.44f, 0f);
                ObjectAnimator outY = ObjectAnimator.ofFloat(target, "scaleY", 1.44f, 0f);
                AnimatorSet outSet = new AnimatorSet();
                outSet.playTogether(outX, outY);
                outSet.setDuration(6000);
                // The new set is stored before it starts, so onDestroyView always cancels the
                // phase that is live.
                fragment.breathAnimator = outSet;

                outSet.addListener(new BreathAnimListener(fragment, target, statusText, 1));
                outSet.start();
                break;
            default:
                fragment.startInhale(target, statusText);
                break;
        }

    }
}
