/*
 * Handles the three options of the emotion detail bottom popup, with type selecting one. Type 0
 * opens EmotionAddActivity with the current emotion as the "bean" extra. Type 1 needs two taps:
 * the first restyles the delete row, and the second queries the repository by the emotion's id.
 * Any other type opens FileManagerActivity with chooseFolder set. Each action reaches the host
 * through the popup's listener, whose target must be an EmotionDetailActivity.
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityCallback2;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.EmotionDetailActivity;
import com.quasavik.mylibrary.activity.FileManagerActivity;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.bean.EmotionBean;
import function.ObjectConsumer;
import kotlin.Unit;
import app.emotion.remote.EmotionRepository;

public final class EmotionDetailControlAction implements ObjectConsumer {
    public final int type;
    public final EmotionDetailControlBottomPop pop;

    public EmotionDetailControlAction(EmotionDetailControlBottomPop emotionDetailControlBottomPop, int i10) {
        this.type = i10;
        this.pop = emotionDetailControlBottomPop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                // The argument is only cast and not read. An object that is not an Unit throws
                // ClassCastException.
                Unit event = (Unit) obj;
                int i10 = EmotionDetailControlBottomPop.ZERO;
                this.pop.dismiss();
                MultiCallback multiCallback = this.pop.listener;
                // The cast throws ClassCastException unless the listener's target is an
                // EmotionDetailActivity; the emotion passed on is the one the activity currently
                // holds.
                EmotionDetailActivity emotionDetailActivity = (EmotionDetailActivity) multiCallback.target;
                EmotionBean emotionBean = emotionDetailActivity.emotion;
                int i11 = EmotionAddActivity.DEFAULT_VALUE;
                Intent intent = new Intent(emotionDetailActivity, EmotionAddActivity.class);
                intent.putExtra("bean", emotionBean);
                emotionDetailActivity.startActivity(intent);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                // showDelete works as an arming flag. While it is true, a tap only restyles the
                // row and clears the flag, so the next tap takes the else branch. Reopening state
                // depends on how the popup sets the flag.
                if (this.pop.showDelete) {
                    // first tap only asks for confirmation
                    EmotionDetailControlBottomPop emotionDetailControlBottomPop = this.pop;
                    // The red background and the new text on the delete row are the only visible
                    // sign that the next tap will go on.
                    emotionDetailControlBottomPop.findViewById(R.id.ll_delete).setBackgroundResource(R.drawable.bg_red_color_corner_30);
                    ((TextView) emotionDetailControlBottomPop.findViewById(R.id.tv_delete)).setText("是否删除");
                    this.pop.showDelete = false;
                } else {
                    // On the second tap the popup closes first. Then the repository is queried
                    // with the emotion's id, and the result goes to an ActivityCallback2 built
                    // from the listener with the argument 15.
                    this.pop.dismiss();
                    MultiCallback multiCallback2 = this.pop.listener;
                    EmotionDetailActivity emotionDetailActivity2 = (EmotionDetailActivity) multiCallback2.target;
                    EmotionRepository emotionRepository = emotionDetailActivity2.presenter;
                    String id2 = emotionDetailActivity2.emotion.getId();
                    emotionRepository.queryEmotionById(new ActivityCallback2(multiCallback2, 15), id2);
                }
                return;
            default:
                Unit event3 = (Unit) obj;
                int i15 = EmotionDetailControlBottomPop.ZERO;
                // The popup closes, and the file manager is then started from the detail activity
                // rather than from the popup's context.
                this.pop.dismiss();
                MultiCallback multiCallback3 = this.pop.listener;
                EmotionDetailActivity emotionDetailActivity4 = (EmotionDetailActivity) multiCallback3.target;
                int i16 = FileManagerActivity.DEFAULT_FLAG;
                Intent intent2 = new Intent(emotionDetailActivity4, FileManagerActivity.class);
                intent2.putExtra("chooseFolder", true);
                emotionDetailActivity4.startActivity(intent2);
                return;
        }
    }
}
