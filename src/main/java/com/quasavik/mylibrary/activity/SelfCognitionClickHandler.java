/*
 * Turns a click signal into one screen action for the self-cognition activity, chosen by the
 * action code fixed at construction. Codes 0, 3 and 4 close the activity or open another screen.
 * Codes 1, 2, 5 and every other value build an input popup, wire its confirm button through a
 * throttled click stream to a listener, and then show it. The same activity owns each popup and is
 * handed to every listener.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.AnswerAddPop;
import com.quasavik.mylibrary.pop.BeliefAddPop;
import com.quasavik.mylibrary.pop.PointAddPop;
import com.quasavik.mylibrary.pop.PreferenceAddPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.PopActionListener3;

import app.disposal.HabitUtils;
import function.ObjectConsumer;
import kotlin.Unit;

import java.util.concurrent.TimeUnit;

/**
 * Holds only its two final fields, so one instance can stay subscribed and handle repeated clicks.
 */
public final class SelfCognitionClickHandler implements ObjectConsumer {
    public final int action;
    public final SelfCognitionActivity activity;

    public SelfCognitionClickHandler(SelfCognitionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int position = this.action;
        SelfCognitionActivity mContext = this.activity;
        switch (position) {
            case 0: {
                Unit errorDetail = (Unit) obj;
                int i = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.finish();
                break;
            }
            case 1: {
                Unit errorDetail2 = (Unit) obj;
                int i2 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                BeliefAddPop beliefAddPop = new BeliefAddPop(mContext);
                // The score is set before initViews runs, so the value is already in place when
                // the views are initialised.
                beliefAddPop.score = 0;
                beliefAddPop.setContentView(R.layout.pop_belief_add);
                beliefAddPop.initViews();
                SelfCognitionItemListener callback = new SelfCognitionItemListener(mContext, 0);
                PopActionListener callBack = new PopActionListener(beliefAddPop, callback, 5);

                // throttleFirst lets through only the first confirm tap in each 300 ms window, so
                // a quick double tap is delivered once. For example, taps at 0, 120 and 350 ms
                // produce events at 0 and 350. The tv_ok lookup comes after setContentView, so the
                // button is searched for in the layout that was just set.
                HabitUtils.clicks(beliefAddPop.findViewById(R.id.tv_ok))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(callBack);

                beliefAddPop.showPopupWindow();
                break;
            }
            case 2: {
                Unit errorDetail3 = (Unit) obj;
                int i3 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                PointAddPop pointAddPop = new PointAddPop(mContext);
                pointAddPop.selectedScore = 0;
                pointAddPop.setContentView(R.layout.pop_point_add);
                pointAddPop.initViews();
                SelfCognitionCallback callback2 = new SelfCognitionCallback(mContext);
                PopActionListener3 callBack2 = new PopActionListener3(pointAddPop, callback2, 15);

                HabitUtils.clicks(pointAddPop.findViewById(R.id.tv_ok))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(callBack2);

                pointAddPop.showPopupWindow();
                break;
            }
            case 3: {
                Unit errorDetail4 = (Unit) obj;
                int i4 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                mContext.startActivity(new Intent(mContext, PersonalInformationActivity.class));
                break;
            }
            case 4: {
                Unit errorDetail5 = (Unit) obj;
                int i5 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                int moodValue = MoodActivity.DEFAULT_VALUE;
                mContext.startActivity(new Intent(mContext, MoodActivity.class));
                break;
            }
            case 5: {
                Unit errorDetail6 = (Unit) obj;
                int i6 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                PreferenceAddPop preferenceAddPop = new PreferenceAddPop(mContext);
                // Unlike the other popups, this one starts at level 1 with the feeling stored as
                // the string "0". Both values are set before initViews runs.
                preferenceAddPop.scoreLevel = 1;
                preferenceAddPop.selectedFeeling = "0";
                preferenceAddPop.setContentView(R.layout.pop_preference_add);
                preferenceAddPop.initViews();
                SelfCognitionHandler callback3 = new SelfCognitionHandler(mContext);
                PopActionListener3 callBack3 = new PopActionListener3(preferenceAddPop, callback3, 16);

                HabitUtils.clicks(preferenceAddPop.findViewById(R.id.tv_ok))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(callBack3);

                preferenceAddPop.showPopupWindow();
                break;
            }
            // Any action value outside 0 to 5 lands here and opens the answer popup. This popup
            // calls setupViews instead of initViews and is given no initial values.
            default: {
                Unit errorDetail7 = (Unit) obj;
                int i7 = SelfCognitionActivity.DEFAULT_VALUE;
                mContext.getClass();
                AnswerAddPop answerAddPop = new AnswerAddPop(mContext);
                answerAddPop.setContentView(R.layout.pop_answer_add);
                answerAddPop.setupViews();
                SelfCognitionCallback2 callback4 = new SelfCognitionCallback2(mContext);
                PopActionListener callBack4 = new PopActionListener(answerAddPop, callback4, 0);

                HabitUtils.clicks(answerAddPop.findViewById(R.id.tv_ok))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(callBack4);

                answerAddPop.showPopupWindow();
                break;
            }
        }
    }
}
