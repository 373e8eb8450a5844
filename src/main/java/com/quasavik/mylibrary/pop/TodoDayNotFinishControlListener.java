package com.quasavik.mylibrary.pop;

import android.widget.CompoundButton;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;

public final class TodoDayNotFinishControlListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final TodoDayNotFinishControlBottomPop pop;

    public TodoDayNotFinishControlListener(TodoDayNotFinishControlBottomPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                // Exactly one label is blue at a time: checked highlights move and greys copy,
                // while unchecked does the reverse.
                if (isChecked) {
                    pop.copyText.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                    pop.moveText.setTextColor(pop.getContext().getColor(R.color.color_blue));
                } else {
                    pop.copyText.setTextColor(pop.getContext().getColor(R.color.color_blue));
                    pop.moveText.setTextColor(pop.getContext().getColor(R.color.color_title_3));
                }
                break;
            }
            default: {
                // Written on every toggle, so the stored value always follows the switch.
                AppPreferences.saveTodoDaySetting(pop.getContext(), "notFinishPositionOptimize", isChecked);
                break;
            }
        }
    }
}
