/*
 * Handles the two buttons of a QuizQuestionPop: mode 0 only closes it, and any other mode closes
 * it and then builds and shows a QuizQuestionAddPop. The new popup is wired here by hand. It is
 * created on the CardNoteActivity's application context, starts with countMode and difficulty at
 * 0, gets its layout and six option views, and has click consumers with modes 0 to 8 subscribed to
 * nine views. A DispatchListener wrapping the pop's UiCallback is stored in it as contextHolder.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardNoteActivity;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.UiCallback;

import app.disposal.HabitUtils;
import function.ObjectConsumer;

import java.util.concurrent.TimeUnit;

public final class QuizQuestionClickHandler implements ObjectConsumer {
    public final int mode;
    public final QuizQuestionPop quizPop;

    public QuizQuestionClickHandler(QuizQuestionPop quizPop, int i) {
        this.mode = i;
        this.quizPop = quizPop;
    }

    @Override
    public final void accept(Object obj) {
        QuizQuestionPop quizQuestionPop = this.quizPop;
        switch (this.mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) obj;
                int i2 = QuizQuestionPop.DEFAULT_VALUE;
                quizQuestionPop.dismiss(true);
                return;
            default:
                kotlin.Unit event2 = (kotlin.Unit) obj;
                int i3 = QuizQuestionPop.DEFAULT_VALUE;
                quizQuestionPop.dismiss(true);
                // The callback's target must be a CardNoteActivity, or the cast on the next line
                // throws.
                UiCallback uiCallback = quizQuestionPop.callback;
                uiCallback.getClass();
                Context applicationContext = ((CardNoteActivity) uiCallback.target).getApplicationContext();
                DispatchListener dispatchListener = new DispatchListener(uiCallback, 25);
                // Uses the activity's application context, not the activity itself, as the popup's
                // context.
                final QuizQuestionAddPop quizQuestionAddPop = new QuizQuestionAddPop(applicationContext);
                quizQuestionAddPop.countMode = 0;
                quizQuestionAddPop.difficulty = 0;
                // The content view is set before the lookups below, which search the layout it
                // inflates.
                quizQuestionAddPop.setContentView(R.layout.pop_quiz_question_add);
                quizQuestionAddPop.contextHolder = dispatchListener;
                // The three tv_count_* views and the three tv_mode_* views are stored as they
                // stand; the consumers with modes 3 to 8 are attached to them in that order.
                quizQuestionAddPop.singleChoiceText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_count_0);
                quizQuestionAddPop.multiChoiceText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_count_1);
                quizQuestionAddPop.countText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_count_2);
                quizQuestionAddPop.judgeText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_mode_0);
                quizQuestionAddPop.difficultyText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_mode_1);
                quizQuestionAddPop.countLabelText = (TextView) quizQuestionAddPop.findViewById(R.id.tv_mode_2);
                // Every click source is throttled with throttleFirst over 300 ms, so only the
                // first click in each 300 ms window reaches its consumer and a quick double tap
                // fires once. Modes 0 to 2 go to the close, rcf_card_note and rcf_other views.
                HabitUtils.clicks(quizQuestionAddPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuizQuestionClickConsumer(quizQuestionAddPop, 0));
                QuizQuestionClickConsumer quizQuestionClickConsumer = new QuizQuestionClickConsumer(quizQuestionAddPop, 1);
                HabitUtils.clicks(quizQuestionAddPop.findViewById(R.id.rcf_card_note)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer);
                QuizQuestionClickConsumer quizQuestionClickConsumer2 = new QuizQuestionClickConsumer(quizQuestionAddPop, 2);
                HabitUtils.clicks(quizQuestionAddPop.findViewById(R.id.rcf_other)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer2);
                QuizQuestionClickConsumer quizQuestionClickConsumer3 = new QuizQuestionClickConsumer(quizQuestionAddPop, 3);
                HabitUtils.clicks(quizQuestionAddPop.singleChoiceText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer3);
                QuizQuestionClickConsumer quizQuestionClickConsumer4 = new QuizQuestionClickConsumer(quizQuestionAddPop, 4);
                HabitUtils.clicks(quizQuestionAddPop.multiChoiceText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer4);
                QuizQuestionClickConsumer quizQuestionClickConsumer5 = new QuizQuestionClickConsumer(quizQuestionAddPop, 5);
                HabitUtils.clicks(quizQuestionAddPop.countText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer5);
                QuizQuestionClickConsumer quizQuestionClickConsumer6 = new QuizQuestionClickConsumer(quizQuestionAddPop, 6);
                HabitUtils.clicks(quizQuestionAddPop.judgeText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer6);
                QuizQuestionClickConsumer quizQuestionClickConsumer7 = new QuizQuestionClickConsumer(quizQuestionAddPop, 7);
                HabitUtils.clicks(quizQuestionAddPop.difficultyText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer7);
                QuizQuestionClickConsumer quizQuestionClickConsumer8 = new QuizQuestionClickConsumer(quizQuestionAddPop, 8);
                HabitUtils.clicks(quizQuestionAddPop.countLabelText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(quizQuestionClickConsumer8);
                // Shown only after all nine subscriptions are in place, so every view already has
                // its consumer when the popup appears.
                quizQuestionAddPop.showPopupWindow();
                return;
        }
    }
}
