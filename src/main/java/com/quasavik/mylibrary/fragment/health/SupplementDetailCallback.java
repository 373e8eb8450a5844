/*
 * Connects list and popup events back to SupplementDetailFragment: a selected log opens the date
 * picker, a cancel reloads the logs, and onActionSelected runs an action chosen by index.
 */
package com.quasavik.mylibrary.fragment.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quasavik.mylibrary.activity.SupplementEditActivity;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.pop.CancelCallback2;

import app.adapter.SupplementLogCallback;

public final class SupplementDetailCallback implements SupplementLogCallback, CancelCallback2 {
    public final SupplementDetailFragment fragment;

    public SupplementDetailCallback(SupplementDetailFragment supplementDetailFragment) {
        fragment = supplementDetailFragment;
    }

    @Override
    public void onLogSelected(SupplementIntakeLogBean bean) {
        fragment.showDatePicker(bean);
    }

    public void onActionSelected(int which) {
        SupplementDetailFragment fragment = this.fragment;
        // Index 0 opens the editor for this supplement's id. Index 1 loads all habits into a
        // TaggedCallback of kind 3, but only when a context exists. Other indexes do nothing.
        if (which == 0) {
            Activity currentActivity = fragment.getActivity();
            Intent intent = new Intent(currentActivity, SupplementEditActivity.class);
            intent.putExtra("supplement_id", fragment.supplementId);
            currentActivity.startActivity(intent);
        } else if (which == 1) {
            Context context = fragment.getContext();
            if (context != null) {
                com.bumptech.glide.c_2.t(context.getApplicationContext()).loadAllHabits(new TaggedCallback(fragment, context, 3));
            }
        }
    }

    @Override
    public void onCancel() {
        // Reloading on cancel keeps the list in step with anything already saved before the popup
        // closed.
        fragment.reloadLogs();
    }
}
