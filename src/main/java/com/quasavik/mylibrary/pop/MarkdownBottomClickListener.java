package com.quasavik.mylibrary.pop;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.cloud2.ResultCallback;

public final class MarkdownBottomClickListener implements OnItemChildClickListener, ResultCallback {

    public final MarkdownBottomPop pop;

    public MarkdownBottomClickListener(MarkdownBottomPop pop){
        this.pop = pop;
    }

    @Override
    public void onError(String msg) {
        AppDataUtils.showLongToast(pop.getContext(), "更新失败");
    }

    @Override
    public void onSuccess(Object data) {
        if (pop.onAction != null) pop.onAction.run();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // 按钮选中事件
        if (view.getId() == R.id.iv_select || view.getId() == R.id.ll_bg) {
            final MarkdownBean bean = (MarkdownBean) pop.adapter.getData().get(position);
            if (bean != null) {
                if ("todo".equals(bean.getType())) {
                    // Level 1 becomes 0, and any other level becomes 1, not only 0.
                    final int newLevel = bean.getLevel() == 1 ? 0 : 1;
                    MarkdownBean newBean = new MarkdownBean("todo", newLevel, bean.getContent());
                    // The row is replaced before toMarkdown runs, so the saved text includes the
                    // toggle.
                    pop.adapter.setData(position, newBean);

                    String markdown = MarkdownUtils.toMarkdown(pop.adapter.getData());
                    // A new listener bound to the same pop receives the save result.
                    app.data2.AppDataUtils.createNoteRepository(pop.getContext()).updateNoteContent(pop.note.id, markdown, new MarkdownBottomClickListener(pop));
                }
            }
        }
    }
}
