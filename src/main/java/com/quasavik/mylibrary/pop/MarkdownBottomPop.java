/*
 * Shows a note's Markdown as a list in a bottom sheet. onCreate strips a leading front-matter
 * block, parses the rest with MarkdownUtils, fills the adapter and sets the title. An edit button
 * appears only when an edit action was supplied, and onDismiss runs the dismiss callback unless
 * mEdited is set.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarkdownAdapter;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.BackgroundTask2;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Markdown 预览菜单
 */
public class MarkdownBottomPop extends BottomPopupView {

    public final Runnable onEdit;
    public final Runnable onAction;
    public MarkdownAdapter adapter;

    public boolean mEdited = false;
    public final NoteBean note;

    public final Runnable onDismissCallback;

    public MarkdownBottomPop(Context context, NoteBean note, BackgroundTask2 onEdit) {
        super(context);
        this.onDismissCallback = null;
        this.note = note;
        this.onEdit = onEdit;
        this.onAction = null;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_bottom;
    }

    @Override
    public final void onCreate() {
        RecyclerView rc = findViewById(R.id.recycler_view);
        adapter = new MarkdownAdapter();
        // Only taps on these two child views reach the child-click listener.
        adapter.addChildClickViewIds(R.id.iv_select, R.id.ll_bg);
        adapter.setOnItemChildClickListener(new MarkdownBottomClickListener(this));
        rc.setLayoutManager(new LinearLayoutManager(getContext()));
        rc.setAdapter(adapter);

        // 去掉开头的 front matter 后再解析。
        String content = note.content;
        // Example: "---\ntitle: a\n---\n# Hi" finds the closing marker at index 13 and leaves "#
        // Hi". The search starts at index 3 to skip the opening marker; with no closing marker the
        // content is parsed unchanged.
        if (content != null && content.startsWith("---")) {
            int endFrontmatter = content.indexOf("---", 3);
            if (endFrontmatter != -1) { content = content.substring(endFrontmatter + 3).trim(); }
        }
        // The double cast compiles for any list, but the parse result must be an ArrayList at
        // runtime or this line throws ClassCastException.
        ArrayList<Object> dataList = (ArrayList<Object>) (ArrayList) MarkdownUtils.parseMarkdown(content != null ? content : "");
        adapter.setList(dataList);
        ((TextView) findViewById(R.id.tv_title)).setText(note.title);

        View editBtn = findViewById(R.id.iv_edit);
        editBtn.setVisibility(onEdit != null ? View.VISIBLE : View.GONE);
        if (onEdit != null) {
            // throttleFirst keeps the first tap and drops any others in the next 300 ms, so a
            // double tap starts only one edit.
            HabitUtils.clicks(editBtn).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new PopActionListener4(this,0));
        }
    }

    @Override
    public final void onDismiss() {
        if (!mEdited && onDismissCallback != null) onDismissCallback.run();
    }

}
