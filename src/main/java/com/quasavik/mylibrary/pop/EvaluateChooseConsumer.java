/*
 * Moves a four-step category picker in a bottom popup back to an earlier level, or leaves it for a
 * search screen; the emitted value is ignored. Mode 0 opens the search screen. Mode 1 returns to
 * level 0, mode 2 to level 1 and any other mode to level 2. Each of these resets the labels and
 * styling of the steps after that level and refills the list for it. Modes 2 and higher act only
 * when the popup's category or myClass already holds a choice.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.EvaluateSearchActivity;
import text.IntentBuilder;

public final class EvaluateChooseConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public final EvaluateChooseEventBottomPop pop;

    public EvaluateChooseConsumer(EvaluateChooseEventBottomPop evaluateChooseEventBottomPop, int i) {
        this.mode = i;
        this.pop = evaluateChooseEventBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        EvaluateChooseEventBottomPop evaluateChooseEventBottomPop = this.pop;
        switch (i) {
            case 0:
                evaluateChooseEventBottomPop.dismiss();
                // The popup closes before the search screen starts. The context is cast to
                // Activity, so this popup must be built on an activity context or the cast throws.
                Activity activity = (Activity) evaluateChooseEventBottomPop.getContext();
                Intent intent = IntentBuilder.create(activity, EvaluateSearchActivity.class, "category", "");
                intent.putExtra("needReturn", true);
                activity.startActivity(intent);
                return;
            case 1:
                // Back to the first level: all four step labels get their fixed text again, and
                // steps 1 to 3 get the default background, line color and text color. The list
                // then shows the full category set from local data, and step 0 keeps its own
                // styling.
                evaluateChooseEventBottomPop.selectedLevel = 0;
                evaluateChooseEventBottomPop.textStatus0.setText("\u7c7b\u522b");
                evaluateChooseEventBottomPop.textStatus1.setText("\u5927\u7c7b");
                evaluateChooseEventBottomPop.textStatus2.setText("\u5c0f\u7c7b");
                evaluateChooseEventBottomPop.textStatus3.setText("\u4e8b\u4ef6");
                evaluateChooseEventBottomPop.viewStatus1.setBackgroundResource(R.drawable.bg_title_color_3);
                evaluateChooseEventBottomPop.viewStatus2.setBackgroundResource(R.drawable.bg_title_color_3);
                evaluateChooseEventBottomPop.viewStatus3.setBackgroundResource(R.drawable.bg_title_color_3);
                evaluateChooseEventBottomPop.lineStatus1.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.lineStatus2.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.lineStatus3.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.textStatus1.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.textStatus2.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.textStatus3.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                evaluateChooseEventBottomPop.adapter.setList(LocalDataUtils.getCategories(evaluateChooseEventBottomPop.getContext()));
                return;
            case 2:
                // With no category chosen there is no level 1 to return to, so the action is
                // ignored and nothing changes.
                if (!TextUtils.isEmpty(evaluateChooseEventBottomPop.category)) {
                    // Level 1 keeps step 0, resets labels 1 to 3 and the styling of steps 2 and 3,
                    // and leaves step 1's colors as they are; loadBigClasses then refills the
                    // list.
                    evaluateChooseEventBottomPop.selectedLevel = 1;
                    evaluateChooseEventBottomPop.textStatus1.setText("\u5927\u7c7b");
                    evaluateChooseEventBottomPop.textStatus2.setText("\u5c0f\u7c7b");
                    evaluateChooseEventBottomPop.textStatus3.setText("\u4e8b\u4ef6");
                    evaluateChooseEventBottomPop.viewStatus2.setBackgroundResource(R.drawable.bg_title_color_3);
                    evaluateChooseEventBottomPop.viewStatus3.setBackgroundResource(R.drawable.bg_title_color_3);
                    evaluateChooseEventBottomPop.lineStatus2.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.lineStatus3.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.textStatus2.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.textStatus3.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.loadBigClasses();
                    return;
                }
                return;
            default:
                // Level 2 needs a non-empty myClass; otherwise this mode does nothing.
                if (!TextUtils.isEmpty(evaluateChooseEventBottomPop.myClass)) {
                    // Only step 3 is restyled, labels 2 and 3 are reset, and loadSmallClasses
                    // refills the list, leaving steps 0 and 1 untouched.
                    evaluateChooseEventBottomPop.selectedLevel = 2;
                    evaluateChooseEventBottomPop.textStatus2.setText("\u5c0f\u7c7b");
                    evaluateChooseEventBottomPop.textStatus3.setText("\u4e8b\u4ef6");
                    evaluateChooseEventBottomPop.viewStatus3.setBackgroundResource(R.drawable.bg_title_color_3);
                    evaluateChooseEventBottomPop.lineStatus3.setBackgroundColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.textStatus3.setTextColor(evaluateChooseEventBottomPop.getContext().getColor(R.color.color_title_2));
                    evaluateChooseEventBottomPop.loadSmallClasses();
                    return;
                }
                return;
        }
    }
}
