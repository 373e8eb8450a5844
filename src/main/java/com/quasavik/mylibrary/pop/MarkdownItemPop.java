/*
 * Shows one item's text in a centered popup, capped at 80% of screen height, with buttons to copy
 * the text and to run searches. The constructor does all the setup: it inflates the layout, sizes
 * the text from textSizeLevel, adjusts the buttons and attaches click listeners that receive this
 * popup. getSelectedText returns the selected span, or the whole text when nothing is selected.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * Markdown 文本条目浮层弹窗。
 * 用于展示条目文本，支持全文、选中文本搜索与复制。
 */
public class MarkdownItemPop extends BasePopupWindow {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 状态
    public final String text;
    public final int textSizeLevel;
    public final  ActivityActionCallback noteCallback;
    public final TextView contentView;
    //endregion

    public MarkdownItemPop(MarkdownTestActivity context, String text, int textSizeLevel ,
                           ActivityActionCallback callback ) {
        super(context);
        this.text = text;
        this.textSizeLevel = textSizeLevel;
        this.noteCallback = callback;
        
        View contentViewRoot = createPopupById(R.layout.pop_markdown_item);
        // The content view is set only when getContext() is non-null, and this happens before any
        // findViewById below looks up views in it.
        Runnable l = () -> setContentView(contentViewRoot);
        if (getContext() != null) {
            l.run();
        }
        
        setPopupGravity(android.view.Gravity.CENTER);
        // Example: a display 2400 px tall gives a maximum height of 1920 px.
        int maxH = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        setMaxHeight(maxH);

        View root = findViewById(R.id.ll_root);
        View scrollView = findViewById(R.id.scroll_view);
        
        // 底部按钮栏
        View buttonBar = findViewById(R.id.hsv_buttons);

        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(text);
        
        // 应用字号
        if (textSizeLevel == 1) {
            // Levels 1 to 6 map to 26, 24, 22, 20, 18 and 17 sp; any other value, including 0 and
            // -1, gets 16 sp.
            contentView.setTextSize(26);
        } else if (textSizeLevel == 2) {
            contentView.setTextSize(24);
        } else if (textSizeLevel == 3) {
            contentView.setTextSize(22);
        } else if (textSizeLevel == 4) {
            contentView.setTextSize(20);
        } else if (textSizeLevel == 5) {
            contentView.setTextSize(18);
        } else if (textSizeLevel == 6) {
            contentView.setTextSize(17);
        } else {
            contentView.setTextSize(16);
        }

        TextView btnNoteSearch = (TextView) findViewById(R.id.tv_note_search);
        TextView btnSearchThisItem = (TextView) findViewById(R.id.tv_this_search);
        TextView btnCopyAll = (TextView) findViewById(R.id.tv_copy_all);
        TextView btnGlobalSearch = (TextView) findViewById(R.id.tv_global_search);
        // A level of -1 also marks a popup without note search: the note-search button keeps its
        // layout visibility, and the this-item button loses its start margin. The cast requires
        // that button's parent to be a LinearLayout.
        if (textSizeLevel != -1 ){
            btnNoteSearch.setVisibility(View.VISIBLE);
        }else {
            LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) btnSearchThisItem.getLayoutParams();
            pms.setMarginStart(0);
            btnSearchThisItem.setLayoutParams(pms);
        }

        // The listener is handed root, the button bar and the scroll view, and a global layout
        // listener fires on every layout pass of the tree until it is removed.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new MarkdownLayoutListener(this,root,buttonBar,scrollView));

        btnCopyAll.setOnClickListener(new MarkdownItemClickListener(this,0));

        btnGlobalSearch.setOnClickListener(new MarkdownClickListener(this,context,0));

        btnSearchThisItem.setOnClickListener(new MarkdownItemClickListener(this, 1));

        btnNoteSearch.setOnClickListener(new MarkdownClickListener(this, context, 1));
    }

    public final String getSelectedText() {
        int start = contentView.getSelectionStart();
        int end = contentView.getSelectionEnd();
        // A negative start means no selection and an end equal to start means a bare cursor; both
        // cases return the whole text. Example: a selection from 4 to 9 returns the 5 characters
        // starting at index 4.
        if (start < 0 || end <= start) {
            return text;
        }
        return contentView.getText().subSequence(start, end).toString();
    }
}
