/*
 * Shows a note's name, category, word count and update time in a bottom sheet, with rename and
 * delete actions below. All values are passed to the constructor and displayed once in onCreate.
 * readOnly removes the whole action row, and canRename matters only when readOnly is false.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.lxj.xpopup.core.BottomPopupView;

import app.habit.ui.ClickDispatcher;

/**
 * Markdown 笔记信息与操作菜单：重命名、删除
 */
public class MarkdownNotePop extends BottomPopupView {

    /**
     * Declared as PopActionCallback but filled from a MultiActionListener argument, so that type
     * must be assignable to PopActionCallback.
     */
    public final PopActionCallback listener;
    public boolean mEdited = false;
    public final String name;
    public final String category;
    public final int wordCount;
    public final String updateTime;
    public final boolean readOnly;
    public final boolean canRename;

    public MarkdownNotePop(AppCompatActivity context, String name, String category,
                           int wordCount, String updateTime, boolean readOnly, boolean canRename,
                           MultiActionListener listener) {
        super(context);
        this.name = name;
        this.category = category;
        this.wordCount = wordCount;
        this.updateTime = updateTime;
        this.readOnly = readOnly;
        this.canRename = canRename;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_note;
    }

    @Override
    public final void onCreate() {
        TextView tvName = findViewById(R.id.tv_note_name);
        TextView tvCategory = findViewById(R.id.tv_note_category);
        TextView tvWordCount = findViewById(R.id.tv_note_word_count);
        TextView tvUpdateTime = findViewById(R.id.tv_note_update_time);
        View llActions = findViewById(R.id.ll_actions);
        TextView tvRename = findViewById(R.id.tv_rename);
        TextView tvDelete = findViewById(R.id.tv_delete);

        // 填充笔记信息
        tvName.setText(name);
        tvCategory.setText(category);
        // The count is shown as a plain number with no unit.
        tvWordCount.setText(String.valueOf(wordCount));
        tvUpdateTime.setText(updateTime);

        // 只读时隐藏操作区
        if (readOnly) {
            // Hiding the row also leaves both buttons without click listeners.
            llActions.setVisibility(View.GONE);
        } else {
            // The rename listener is attached even when the button is hidden. Delete is always
            // visible on this path, and its handler also receives the button view.
            tvRename.setVisibility(canRename ? View.VISIBLE : View.GONE);
            tvRename.setOnClickListener(new ClickDispatcher(this,27));
            tvDelete.setOnClickListener(new ClickActionHandler(this,tvDelete,5));
        }
    }
}
