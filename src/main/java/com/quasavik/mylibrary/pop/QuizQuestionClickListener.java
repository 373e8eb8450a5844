/*
 * Handles taps in a quiz category popup. A row tap closes the popup and opens the question screen,
 * passing the category's data under the "data" extra. A tap on the delete icon asks for
 * confirmation first. The confirm callback is a TaggedCallback built from this listener, the
 * position and tag 11.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.ui.callback.TaggedCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.QuizQuestionActivity;
import com.quasavik.mylibrary.bean.QuizQuestionCategoryBean;
import app.dispatch.UiHelper;

public final class QuizQuestionClickListener implements OnItemClickListener, OnItemChildClickListener {
    public final QuizQuestionPop pop;
    public QuizQuestionClickListener(QuizQuestionPop pop) {this.pop = pop;}

    @Override  public final void onItemClick(BaseQuickAdapter a, View v, int pos) {
        QuizQuestionPop pop = this.pop;
        pop.dismiss(true);
        // Items must be QuizQuestionCategoryBean, because they are cast without a check.
        UiHelper.startActivityWithExtra(
                pop.getContext(), QuizQuestionActivity.class, "data",
                ((QuizQuestionCategoryBean) pop.adapter.getData().get(pos)).getData());
    }

    @Override  public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon reacts, and other child views return at once.
        if (view.getId() != R.id.iv_delete) {
            return;
        }
        QuizQuestionPop pop = this.pop;
        OkOrCancelPop confirmPop = new OkOrCancelPop(pop.getContext(),
                "确定删除问答「"+((QuizQuestionCategoryBean) pop.adapter.getData().get(position)).getName()+"」吗？");
        confirmPop.setOkCallback(new TaggedCallback(this, position, 11));
        confirmPop.showPopupWindow();
    }
}
