package com.quasavik.mylibrary.activity;

import android.content.Intent;

import function.ObjectConsumer;

/**
 * The title-bar clicks of GalraRiaDetailActivity: 0 closes, 1 opens the rule in the editor, 2 adds
 * a template and 3 adds a log.
 */
public final class GalraRiaDetailClickConsumer implements ObjectConsumer {
    public final int action;
    public final GalraRiaDetailActivity activity;

    public GalraRiaDetailClickConsumer(GalraRiaDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1: {
                // The editor reads the rule to edit from the "rule_id" extra.
                Intent intent = new Intent(activity, GalraRiaAddActivity.class);
                intent.putExtra("rule_id", activity.ruleId);
                activity.startActivity(intent);
                return;
            }
            case 2:
                activity.showTemplateDialog(null);
                return;
            default:
                activity.showLogDialog(null);
                return;
        }
    }
}
