/*
 * Consumer for the quiz-question add pop's buttons, with one mode per button. Mode 0 dismisses the
 * pop, modes 1 and 2 call the export with 0 and 1, and mode 5 opens a text prompt for the count.
 * Modes 3 and 4 set countMode to 0 or 1 across singleChoiceText, multiChoiceText and countText.
 * Modes 6 and 7, and any other mode, set difficulty to 0, 1 or 2 across judgeText, difficultyText
 * and countLabelText.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

import app.dispatch.UiHelper;

public final class QuizQuestionClickConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int mode;
    public QuizQuestionClickConsumer(QuizQuestionAddPop pop, int mode) {
        this.mode = mode;
        this.pop = pop;
    }
    public final QuizQuestionAddPop pop;

    @Override
    public final void accept(Object obj) {
         switch (mode) {
            case 0: {
                QuizQuestionAddPop this_ = pop;
                this_.dismiss(true);
            }
            break;
            case 1: {
                QuizQuestionAddPop this_ = pop;
                this_.exportQuestionsToFileOrClipboard(0);
            }
            break;
            case 2: {
                QuizQuestionAddPop this_ = pop;
                this_.exportQuestionsToFileOrClipboard(1);
            }
            break;
            case 3: {
                QuizQuestionAddPop this_ = pop;
                // Each selector case paints its chosen view with the blue rounded drawable and the
                // two other views transparent, so exactly one of the three looks selected. Any
                // view added to a group must be reset in every case of that group.
                this_.countMode = 0;
                TextView singleChoice = this_.singleChoiceText;
                singleChoice.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                TextView multiChoice = this_.multiChoiceText;
                multiChoice.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView count = this_.countText;
                count.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
            }
            break;
            case 4: {
                QuizQuestionAddPop this_ = pop;
                // countMode 1 goes with highlighting multiChoiceText. Tapping this after mode 3,
                // for example, moves the highlight from singleChoiceText to multiChoiceText.
                this_.countMode = 1;
                TextView singleChoice = this_.singleChoiceText;
                singleChoice.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView multiChoice = this_.multiChoiceText;
                multiChoice.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                TextView count = this_.countText;
                count.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
            }
            break;
            case 5: {
                QuizQuestionAddPop this_ = pop;
                Activity activity = this_.getContext();
                String title = "数量";
                // An empty count field is offered to the prompt as "0"; otherwise the prompt is
                // prefilled with the field's current text.
                String content = UiHelper.isTextEmpty(this_.countText) ? "0" : this_.countText.getText().toString();
                // The prompt's OK is handled by a PopCallback built with this pop and code 22.
                new GetTextPop(activity, title, content, 2).setOkListener(new PopCallback(this_, 22));
            }
            break;
            case 6: {
                QuizQuestionAddPop this_ = pop;
                // difficulty follows the same pattern: 0 highlights judgeText, 1 highlights
                // difficultyText, and the default case sets 2 with countLabelText.
                this_.difficulty = 0;
                TextView judge = this_.judgeText;
                judge.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                TextView difficultyView = this_.difficultyText;
                difficultyView.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView countLabel = this_.countLabelText;
                countLabel.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
            }
            break;
            case 7: {
                QuizQuestionAddPop this_ = pop;
                this_.difficulty = 1;
                TextView judge = this_.judgeText;
                judge.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView difficultyView = this_.difficultyText;
                difficultyView.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
                TextView countLabel = this_.countLabelText;
                countLabel.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
            }
            break;

            default: {
                QuizQuestionAddPop this_ = pop;
                // Every mode not matched above, including 8 and negative values, falls here and
                // sets difficulty 2.
                this_.difficulty = 2;
                TextView judge = this_.judgeText;
                judge.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView difficultyView = this_.difficultyText;
                difficultyView.setBackgroundColor(this_.getContext().getColor(R.color.color_translate));
                TextView countLabel = this_.countLabelText;
                countLabel.setBackgroundResource(R.drawable.bg_blue_color_corner_30);
            }
        }
    }
}
