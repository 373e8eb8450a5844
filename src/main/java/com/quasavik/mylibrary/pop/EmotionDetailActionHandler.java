/*
 * Carries out one action of the emotion detail popup, picked by kind: edit, open search, open
 * sort, delete or move. Edit closes the popup and starts EmotionAddActivity with the bean under
 * the "bean" extra. Search and sort run only when pop.evaluateBean is set, and they read their
 * values from pop.evaluate. Delete and move keep two-step state in pop's firstDeleteClick and
 * firstMoveClick flags: the first tap restyles the button and hides other options.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.activity.EmotionSearchActivity;
import com.quasavik.mylibrary.activity.EvaluateSortActivity;
import com.quasavik.mylibrary.bean.EmotionBean;

import function.ObjectConsumer;
import app.emotion.remote.EmotionRepository;

public final class EmotionDetailActionHandler implements ObjectConsumer {
    public final int kind;
    public final EmotionDetailBottomPop pop;

    public EmotionDetailActionHandler(EmotionDetailBottomPop emotionDetailBottomPop, int kind) {
        this.kind = kind;
        this.pop = emotionDetailBottomPop;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                pop.dismiss();
                Activity activity = pop.getActivity();
                EmotionBean bean = pop.bean;
                Intent intent = new Intent(activity, EmotionAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                return;
            }
            case 1:
                if (pop.evaluateBean != null) {
                    EmotionSearchActivity.startWithId(pop.getActivity(), pop.evaluate.getId(), pop.evaluate.getName());
                }
                return;
            case 2:
                if (pop.evaluateBean != null) {
                    EvaluateSortActivity.start(pop.getActivity(), pop.evaluate.getCategory(), pop.evaluate.getMyClass(), pop.evaluate.getSubclass());
                }
                return;
            case 3:
                // First click asks for confirmation, the second one deletes
                if (pop.firstDeleteClick) {
                    pop.firstDeleteClick = false;
                    pop.deleteText.setText("是否删除");
                    // Setting the paint flags to 0 removes any decoration flags, such as underline
                    // or strike-through, from the label.
                    pop.deleteText.getPaint().setFlags(0);
                    pop.deleteText.setTextColor(pop.getContext().getColor(R.color.white));
                    pop.deleteLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    // The move option is hidden while a delete is pending.
                    pop.moveLayout.setVisibility(View.GONE);
                } else {
                    // The second tap closes the popup, then looks the record up by pop.bean's id
                    // through the provider's repository. EmotionDetailListener, given the popup,
                    // handles the result.
                    pop.dismiss();
                    EmotionRepository repository = com.bumptech.glide.d_2.createEmotionProvider(pop.getContext());
                    String id = pop.bean.getId();
                    repository.queryEmotionById(new EmotionDetailListener(pop), id);
                }
                return;
            default:
                // Only the first move tap changes anything here: it relabels and restyles the move
                // button and hides the action and delete rows. Later taps have no effect in this
                // handler.
                if (pop.firstMoveClick) {
                    pop.firstMoveClick = false;
                    pop.moveText.setText("再次点击选择文件夹\n移动后会删除改该动态");
                    pop.moveText.setTextSize(14.0f);
                    pop.moveText.setTextColor(pop.getContext().getColor(R.color.white));
                    pop.moveLayout.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    pop.actionsLayout.setVisibility(View.GONE);
                    pop.deleteLayout.setVisibility(View.GONE);
                }
                return;
        }
    }
}
