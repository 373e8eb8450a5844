/*
 * Shows one card note in a centered popup, splitting its content at the first newline into a title
 * and a body. Author, source and page tags are shown only when present, and each gets a throttled
 * click subscription. Each clickable view is bound to a CardNoteDetailCenterPopConsumer that
 * receives this popup and a distinct index: 0 for author, 1 for source, 2 for page and 3 for edit.
 * The edit icon is subscribed only when canEdit is true and the note is not a book; otherwise it
 * is hidden.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * 卡片笔记居中详情弹窗
 * <p>
 * 首行作为标题、其余作为正文，并展示作者/来源/页码标签。
 * 通过构造参数控制是否展示“编辑”按钮：canEdit=false 或书籍卡片时隐藏编辑按钮。
 * </p>
 */
public class CardNoteDetailCenterPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    /**
     * These fields are public final so the consumers that receive this popup can read the note and
     * the callback after construction.
     */
    public final CardNoteBean note;
    public final PositionClickListener callback;

    public CardNoteDetailCenterPop(Context context, CardNoteBean note, PositionClickListener callback, boolean canEdit) {
        super(context);
        setContentView(R.layout.pop_card_note_detail_center);
        this.note = note;
        this.callback = callback;

        String content = note.getContent();
        // The placeholder title stays when content is empty or has no newline. For example,
        // "Hello" keeps the placeholder title with body "Hello", while "Hi\n world " gives title
        // "Hi" and body "world".
        String title = "无标题";
        String body = "";
        if (!TextUtils.isEmpty(content)) {
            int firstNl = content.indexOf('\n');
            if (firstNl == -1) {
                body = content;
            } else {
                title = content.substring(0, firstNl).trim();
                body = content.substring(firstNl + 1).trim();
            }
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        // The body view is made visible only for non-empty text, so an empty body keeps whatever
        // visibility the layout declares.
        if (!TextUtils.isEmpty(body)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(body);
        }

        boolean hasTag = false;
        HorizontalScrollView hsvTags = findViewById(R.id.hsv_tags);
        if (!TextUtils.isEmpty(note.getAuthor())) {
            TextView tvAuthor = findViewById(R.id.tv_tag_author);
            tvAuthor.setText(note.getAuthor());
            tvAuthor.setVisibility(View.VISIBLE);
            // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
            // quick double tap fires the consumer once.
            HabitUtils.clicksOf(tvAuthor).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardNoteDetailCenterPopConsumer(this, 0));
            hasTag = true;
        }
        if (!TextUtils.isEmpty(note.getSource())) {
            TextView tvSource = findViewById(R.id.tv_tag_source);
            tvSource.setText(note.getSource());
            tvSource.setVisibility(View.VISIBLE);
            HabitUtils.clicksOf(tvSource).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardNoteDetailCenterPopConsumer(this, 1));
            hasTag = true;
        }
        if (!TextUtils.isEmpty(note.getPage())) {
            TextView tvPage = findViewById(R.id.tv_tag_page);
            tvPage.setText(note.getPage());
            tvPage.setVisibility(View.VISIBLE);
            HabitUtils.clicksOf(tvPage).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardNoteDetailCenterPopConsumer(this, 2));
            hasTag = true;
        }
        // hasTag is true if at least one of the three tags was filled; the scroll container is
        // only ever switched on here, while the separator view is set explicitly in both cases.
        if (hasTag) {
            hsvTags.setVisibility(View.VISIBLE);
        }
        View viewTag = findViewById(R.id.view_tag);
        viewTag.setVisibility(hasTag ? View.VISIBLE : View.GONE);

        // 编辑按钮：仅当调用方允许且卡片非书籍时展示
        ImageView ivEdit = findViewById(R.id.iv_edit);
        // Both conditions must hold for the edit icon to stay; a book card hides it even when
        // canEdit is true.
        if (canEdit && !note.isBook()) {
            HabitUtils.clicksOf(ivEdit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardNoteDetailCenterPopConsumer(this, 3));
        } else {
            ivEdit.setVisibility(View.GONE);
        }
    }
}
