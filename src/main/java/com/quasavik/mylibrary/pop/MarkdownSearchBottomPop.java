/*
 * Opens a bottom sheet with a close button, a search box whose edits go to a text watcher, and a
 * result list backed by MultiTypeAdapter4. onCreate starts in a hint state with the results
 * hidden, focuses the box, and posts a task to run 200 ms later. The caller's items list is kept
 * as passed, not copied.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.family.TaskRunnable;
import app.habit.ui.ClickDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MarkdownActionHandler;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * Markdown 全局搜索面板。
 */
public class MarkdownSearchBottomPop extends BottomPopupView {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 状态
    public final List items; // 原始列表由调用方传入。
    public final MarkdownActionHandler onSelect;

    public EditText searchInput;

    public RecyclerView resultList;

    public TextView emptyView;

    public MultiTypeAdapter4 adapter;

    public String currentKeyword = "";

    // 非空时在打开后预填到搜索框。
    public String initialKeyword = "";
    //endregion

    //region 构造 & 生命周期
    public MarkdownSearchBottomPop( Context context, List items,
                               MarkdownActionHandler onSelect) {
        super(context);
        // The reference is stored directly, so later changes the caller makes to the list are
        // visible here.
        this.items = items;
        this.onSelect = onSelect;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_search;
    }

    @Override
    public final void onCreate() {
        findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(this,29));
        searchInput = findViewById(R.id.et_search);
        resultList = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.tv_empty);

        resultList.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MultiTypeAdapter4(6);
        adapter.setOnItemClickListener(new PopCallback(this,11));
        resultList.setAdapter(adapter);
        searchInput.addTextChangedListener(new PopTextWatcher(this,7));

        // 先显示提示语并唤出键盘。
        emptyView.setText("输入关键词搜索");
        emptyView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        searchInput.requestFocus();
        searchInput.postDelayed(new TaskRunnable(this,27), 200);

        // initialKeyword takes effect only if it is set before onCreate runs. The watcher is
        // attached above before setText, so a prefilled keyword reaches it just like typed text,
        // and setSelection puts the cursor after the last character.
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchInput.setText(initialKeyword);
            searchInput.setSelection(initialKeyword.length());
        }
    }

    //endregion

}
