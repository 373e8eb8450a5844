package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.PrefsStore;

/**
 * The role picked for one of the three labels of the 50-day plan settings (type 1 to 3). The
 * three labels are saved together under "project50Binding", joined by "|".
 */
public final class RolePickCallback implements TextSelectCallback {
    public final int type;
    public final int kind;
    public final Project50BindingActivity activity;

    public RolePickCallback(int type, int kind, Project50BindingActivity activity) {
        this.type = type;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onText(String role) {
        TextView[] labels = {(TextView) activity.binding.g, (TextView) activity.binding.f, (TextView) activity.binding.e};
        labels[type - 1].setText(role);
        PrefsStore.getInstance(activity.getApplicationContext()).putString("project50Binding",
                labels[0].getText() + "|" + labels[1].getText() + "|" + labels[2].getText());
    }
}
