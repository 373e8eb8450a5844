/*
 * Long-press handler for the diet screen that shows hint popup 0 for code 0 and hint popup 1 for
 * any other code.
 */
package com.quasavik.mylibrary.fragment.health;

import android.view.View;

public final class PlanLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final DietFragment fragment;

    public PlanLongClickListener(DietFragment dietFragment, int kind) {
        this.kind = kind;
        this.fragment = dietFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        DietFragment dietFragment = this.fragment;
        switch (kind) {
            case 0:
                DietFragment.showHintPop(dietFragment, 0);
                // Returning true marks the long press as handled, so Android does not also fire
                // the view's click.
                return true;
            default:
                DietFragment.showHintPop(dietFragment, 1);
                return true;
        }
    }
}
