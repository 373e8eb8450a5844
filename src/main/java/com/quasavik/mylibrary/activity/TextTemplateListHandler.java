/*
 * Routes clicks on the text template list. accept closes the screen or opens an empty editor by
 * action index, and onItemChildClick opens the editor on the tapped template.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TextTemplateBean;

public final class TextTemplateListHandler implements com.chad.library.adapter.base.listener.OnItemChildClickListener, io.reactivex.rxjava3.functions.Consumer {

    public final TextTemplateListActivity activity;

    /**
     * Only 1 has its own case, which closes the screen; every other value opens
     * TextTemplateEditActivity without an id.
     */
    public final int action;

    public TextTemplateListHandler(TextTemplateListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        final int action = this.action;
        final TextTemplateListActivity activity = this.activity;
        switch (action) {
            case 1: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                int defaultMode = TextTemplateListActivity.DEFAULT_MODE;
                activity.finish();
                break;
            }
            default: {
                kotlin.Unit unit = (kotlin.Unit)obj;
                int defaultMode = TextTemplateListActivity.DEFAULT_MODE;
                activity.startActivity(new Intent(activity, TextTemplateEditActivity.class));
                break;
            }
        }
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final int id = view.getId();
        final TextTemplateListActivity activity = this.activity;
        int defaultMode = TextTemplateListActivity.DEFAULT_MODE;

        // Only the edit icon reacts, and only for a non-null item. The template's id goes in the
        // "id" long extra for the editor.
        if (id == R.id.iv_edit && activity.adapter.getData().get(position) != null) {
            long templateId = ((TextTemplateBean) activity.adapter.getData().get(position)).getId();
            Intent intent = new Intent(activity, TextTemplateEditActivity.class);
            intent.putExtra("id", templateId);
            activity.startActivity(intent);
        }
    }
}
