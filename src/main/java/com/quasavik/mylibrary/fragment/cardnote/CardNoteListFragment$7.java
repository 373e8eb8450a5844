package com.quasavik.mylibrary.fragment.cardnote;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.QuizQuestionBean;

import java.util.List;

/**
 * Captures the {@code List<QuizQuestionBean>} type so Gson can parse quiz questions.
 */
class CardNoteListFragment$7 extends TypeToken<List<QuizQuestionBean>> {
    final CardNoteListFragment this$0;

    /**
     * The anonymous TypeToken subclass keeps the List<QuizQuestionBean> type argument available at
     * runtime.
     */
    public CardNoteListFragment$7(CardNoteListFragment cardNoteListFragment) {
        this.this$0 = cardNoteListFragment;
    }
}
