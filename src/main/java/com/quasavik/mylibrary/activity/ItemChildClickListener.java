package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;

import java.util.ArrayList;

/**
 * Child taps of a screen's list; kind 13, ReflectionActivity's note: iv_select ticks a task
 * (level 0 open, 1 done) and saves, iv_cover opens a local image.
 */
public final class ItemChildClickListener implements OnItemChildClickListener {
    public final Object target;
    public final int kind;

    public ItemChildClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any other kind returns at once.
        if (kind != 13) return;
        ReflectionActivity activity = (ReflectionActivity) target;
        MarkdownBean bean = (MarkdownBean) activity.adapter.getData().get(position);
        if (bean == null) return;
        if (view.getId() == R.id.iv_select) {
            if (!"todo".equals(bean.getType())) return;
            // The row is replaced with a new bean rather than changed in place. Level 0 becomes 1
            // and any other level becomes 0, so both 1 and 2 turn into 0.
            activity.adapter.setData(position, new MarkdownBean("todo", bean.getLevel() == 0 ? 1 : 0, bean.getContent()));
            EditText editor = activity.binding.etContent;
            // The whole list is turned back into Markdown so the editor shows the toggled task.
            // This happens before saveNote.
            editor.setText(MarkdownUtils.toMarkdown(activity.adapter.getData()));
            CommonHelper.moveCursorToEnd(editor);
            activity.saveNote();
        } else if (view.getId() == R.id.iv_cover) {
            // Other image contents are ignored. A match opens a one-item list at index 0.
            if ("image".equals(bean.getType()) && bean.getContent().startsWith("android://")) {
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.getContent());
                ImageListActivity.start(activity, list, 0);
            }
        }
    }
}
