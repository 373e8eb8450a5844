/*
 * Connects SelfCognitionActivity's belief and answer lists to their edit popups. onPick builds a
 * new belief from a picked index and text, saves it and appends it to the belief list. onItemClick
 * opens a belief popup for mode 1 and an answer popup for any other mode, filled from the tapped
 * bean. Each popup's OK and delete buttons get throttled click handlers holding a
 * SelfCognitionCallback3 bound to this listener, the bean, the adapter and the position.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.pop.AnswerAddPop;
import com.quasavik.mylibrary.pop.AnswerDeleteConsumer;
import com.quasavik.mylibrary.pop.BeliefAddPop;
import com.quasavik.mylibrary.pop.BeliefDeleteListener;
import com.quasavik.mylibrary.pop.IndexPickCallback;
import com.quasavik.mylibrary.pop.PopActionListener;

import java.util.concurrent.TimeUnit;

public final class SelfCognitionItemListener implements IndexPickCallback, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int mode;
    public final SelfCognitionActivity activity;

    public SelfCognitionItemListener(SelfCognitionActivity selfCognitionActivity, int mode) {
        this.mode = mode;
        this.activity = selfCognitionActivity;
    }

    @Override
    public void onPick(int index, String text) {
        // The new bean gets a fresh id from CommonHelper.randomUuidReplace plus the picked text
        // and index. It is saved first and only then appended to beliefAdapter.
        SelfCognitionBean selfCognitionBean = new SelfCognitionBean(CommonHelper.randomUuidReplace("-", ""), 0, text, index, "");
        SelfCognitionActivity.saveCognition(this.activity, selfCognitionBean);
        this.activity.beliefAdapter.addData(selfCognitionBean);
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int currentMode = this.mode;
        SelfCognitionActivity selfCognitionActivity = this.activity;
        switch (currentMode) {
            case 1:
                SelfCognitionBean selfCognitionBean = (SelfCognitionBean) selfCognitionActivity.beliefAdapter.getData().get(position);
                BeliefAddPop beliefAddPop = new BeliefAddPop(selfCognitionActivity);
                // score is reset to 0 before the layout and views are set up, then replaced by the
                // bean's score, so updateScoreColors paints the stored score.
                beliefAddPop.score = 0;
                beliefAddPop.setContentView(R.layout.pop_belief_add);
                beliefAddPop.initViews();
                beliefAddPop.contentEdit.setText(selfCognitionBean.getContent());
                // Places the cursor at the end of the existing content.
                beliefAddPop.contentEdit.setSelection(selfCognitionBean.getContent().length());
                beliefAddPop.score = selfCognitionBean.getScore();
                beliefAddPop.updateScoreColors();
                // Separate SelfCognitionCallback3 instances are created for OK and delete, each
                // bound to the same bean, adapter and position.
                SelfCognitionCallback3 okCallback = new SelfCognitionCallback3(this, selfCognitionBean, adapter, position);
                // throttleFirst passes the first click and drops further clicks for the next 300
                // ms, so a quick double tap runs the handler once.
                HabitUtils.clicks(beliefAddPop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(beliefAddPop, okCallback, 5));
                SelfCognitionCallback3 callback3 = new SelfCognitionCallback3(this, selfCognitionBean, adapter, position);
                ((TextView) beliefAddPop.findViewById(R.id.tv_del)).setVisibility(View.VISIBLE);
                HabitUtils.clicks(beliefAddPop.findViewById(R.id.tv_del)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BeliefDeleteListener(beliefAddPop, callback3));
                beliefAddPop.showPopupWindow();
                return;
            default:
                // Answer beans hold the question in attr and the answer in content, and these fill
                // the two inputs with the cursor at the end of each.
                SelfCognitionBean selfCognitionBean2 = (SelfCognitionBean) selfCognitionActivity.answerAdapter.getData().get(position);
                AnswerAddPop answerAddPop = new AnswerAddPop(selfCognitionActivity);
                answerAddPop.setContentView(R.layout.pop_answer_add);
                answerAddPop.setupViews();
                answerAddPop.questionInput.setText(selfCognitionBean2.getAttr());
                answerAddPop.questionInput.setSelection(selfCognitionBean2.getAttr().length());
                answerAddPop.answerInput.setText(selfCognitionBean2.getContent());
                answerAddPop.answerInput.setSelection(selfCognitionBean2.getContent().length());
                SelfCognitionCallback3 okCallback2 = new SelfCognitionCallback3(this, selfCognitionBean2, adapter, position);
                HabitUtils.clicks(answerAddPop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(answerAddPop, okCallback2, 0));
                SelfCognitionCallback3 callback32 = new SelfCognitionCallback3(this, selfCognitionBean2, adapter, position);
                ((TextView) answerAddPop.findViewById(R.id.tv_del)).setVisibility(View.VISIBLE);
                HabitUtils.clicks(answerAddPop.findViewById(R.id.tv_del)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AnswerDeleteConsumer(answerAddPop, callback32));
                answerAddPop.showPopupWindow();
                return;
        }
    }
}
