/*
 * Sends a consumed event to one of five navigation actions for AIMessageInfoActivity, picked by
 * the action code set at construction; the consumed object is ignored. Code 0 closes the screen, 1
 * to 3 open the history, favorite-filtered detail and settings screens, and any other code opens
 * the debug screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.utils.AppUtils;
import function.ObjectConsumer;

public final class AIMessageInfoClickListener implements ObjectConsumer {
    /**
     * Picks the branch in accept; values outside 0 to 3 all fall through to the debug screen.
     */
    public final int action;
    public final AIMessageInfoActivity activity;

    public AIMessageInfoClickListener(AIMessageInfoActivity aIMessageInfoActivity, int i) {
        this.action = i;
        this.activity = aIMessageInfoActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int i = this.action;
        Activity activity = this.activity;
        switch (i) {
            case 0:
                int finishState = AIMessageInfoActivity.defaultState;
                activity.finish();
                return;
            case 1:
                int historyState = AIMessageInfoActivity.defaultState;
                activity.getClass();
                // The history screen gets the date from AppUtils.todayDate under the "date" extra.
                String todayDate = AppUtils.todayDate();
                Intent intent = new Intent(activity, AIMessageHistoryActivity.class);
                intent.putExtra("date", todayDate);
                activity.startActivity(intent);
                return;
            case 2:
                int favoriteState = AIMessageInfoActivity.defaultState;
                activity.getClass();
                // The favorites entry reuses AIMessageHistoryDetailActivity, with a fixed title
                // and the "favorite" filter passed as extras.
                Intent favoriteIntent = new Intent(activity, AIMessageHistoryDetailActivity.class);
                favoriteIntent.putExtra("title", "收藏");
                favoriteIntent.putExtra("filter", "favorite");
                activity.startActivity(favoriteIntent);
                return;
            case 3:
                int settingState = AIMessageInfoActivity.defaultState;
                activity.getClass();
                activity.startActivity(new Intent(activity, AIMessageSettingActivity.class));
                return;
            // Reached for code 4 and for any other unmatched code, including negative ones.
            default:
                int debugState = AIMessageInfoActivity.defaultState;
                activity.getClass();
                activity.startActivity(new Intent(activity, AIMessageDebugActivity.class));
                return;
        }
    }
}
