/*
 * Opens the quiz screen with its questions as a JSON string in the data extra: first text that
 * cannot be parsed, which is refused with a toast, then a two-question quiz that fills the
 * adapter. Answers are set on the beans directly, and the footer's submit is driven by calling the
 * listener. The adapter's editMode flag shows whether the quiz was marked.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.QuizQuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A quiz handed in as JSON is listed; it is marked once every question has an answer, and unreadable JSON is refused. */
@RunWith(AppTestRunner.class)
public class QuizQuestionActivityTest {

    /**
     * Two questions, each with its options, its right answer and a type field.
     */
    private static final String QUIZ = "[{\"question\":\"2+2?\",\"answer\":[\"3\",\"4\"],\"rightAnswer\":\"4\",\"type\":0},"
            + "{\"question\":\"Capital of France?\",\"answer\":[\"Paris\",\"Rome\"],\"rightAnswer\":\"Paris\",\"type\":0}]";

    @Test
    public void listsTheQuestionsAndMarksOnlyAFullyAnsweredQuiz() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The unparsable payload gets a toast.
        Start.open(new Intent(context, QuizQuestionActivity.class).putExtra("data", "not json"));
        assertEquals("解析失败", ShadowToast.getTextOfLatestToast());

        QuizQuestionActivity activity = (QuizQuestionActivity) Start.open(new Intent(context, QuizQuestionActivity.class).putExtra("data", QUIZ));
        assertEquals(2, activity.adapter.getData().size());
        // The submit button is the footer's first child; the listener is given it so it can change
        // its text.
        View submit = activity.adapter.getFooterLayout().getChildAt(0);
        ((QuizQuestionBean) activity.adapter.getData().get(0)).setUserAnswer("4");
        // Only the first question is answered, so this submit leaves editMode off.
        new MultiActionListener(activity, submit, 13).accept(kotlin.Unit.INSTANCE);
        // One question is unanswered: it asks first and does not mark.
        assertFalse(activity.adapter.editMode);

        ((QuizQuestionBean) activity.adapter.getData().get(1)).setUserAnswer("Paris");
        new MultiActionListener(activity, submit, 13).accept(kotlin.Unit.INSTANCE);
        // With both answered, the submit marks the quiz: editMode turns on and the footer button's
        // text changes to 再次作答.
        assertTrue(activity.adapter.editMode);
        assertEquals("再次作答", ((TextView) submit).getText().toString());
    }
}
