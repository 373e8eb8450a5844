/*
 * Routes callbacks from the emotion echo page to AlnoVoActivity. accept picks a step by the action
 * fixed at construction: 1 closes the page and any other value calls submit. validate is the title
 * path: it puts the title on the activity's echoData, renders that to markdown, and passes the
 * markdown to the repository under the fixed category name, with a RecordingController tagged 4.
 * Item clicks switch the page.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.quasavik.mylibrary.pop.StringValidator;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 情绪回响页的回调：点击事件（由 final 常量 action 区分：1 返回，其余提交）、
 * 标题输入后保存，以及列表项点击。
 */
public final class AlnoVoListener implements OnItemClickListener, ObjectConsumer, StringValidator {

    /**
     * Set once in the constructor: 1 means close, and every other value means submit.
     */
    public final int action;
    public final AlnoVoActivity activity;

    public AlnoVoListener(AlnoVoActivity activity, int action) {
        this.activity = activity;
        this.action   = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 1: {
                int defaultValue = AlnoVoActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            }
            default: {
                int defaultValue = AlnoVoActivity.DEFAULT_VALUE;
                activity.submit();
                break;
            }
        }
    }

    @Override
    public boolean validate(String name) {
        // Always returns true, so every name is accepted. The title is set before toMarkdown so
        // that the markdown carries it.
        activity.echoData.setTitle(name);
        String markdown = activity.echoData.toMarkdown();

        activity.repository.createNoteCategory(
                new RecordingController(activity, 4, markdown, "情绪回响"),
                "情绪回响"
        );

        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int defaultValue = AlnoVoActivity.DEFAULT_VALUE;
        // The adapter position is used unchanged as the page index.
        activity.selectPage(position);
    }
}
