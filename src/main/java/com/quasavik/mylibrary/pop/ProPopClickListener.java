/*
 * Click listener for a ProPop. Kind 0 only dismisses the pop. Any other kind starts ProActivity
 * from the pop's context and then dismisses the pop.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.activity.ProActivity;

public final class ProPopClickListener implements View.OnClickListener {

    public final int kind;
    public final ProPop pop;

    public ProPopClickListener(ProPop pop, int kind){
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                int i = ProPop.DEFAULT_ZERO;
                pop.dismiss(true);
                break;
            default:
                i = ProPop.DEFAULT_ZERO;
                final Intent intent1 = new Intent(pop.getContext(), ProActivity.class);
                // The pop's context is an Activity, so the intent can be started from it without a
                // new-task flag.
                final Activity activity = pop.getContext();
                int i_1 = ProActivity.DEFAULT_INDEX;
                activity.startActivity(intent1);
                pop.dismiss(true);
                break;
        }
    }
}
