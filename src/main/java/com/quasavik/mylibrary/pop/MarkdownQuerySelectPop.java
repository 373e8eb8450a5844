/*
 * Shows a searchable bottom-sheet list of ToggleOption items. The constructor copies the caller's
 * items into allItems. onCreate wires the adapter, the close button and the search listeners, then
 * calls filterItems once so the list is filled before any typing. filterItems is the only method
 * here that gives the adapter data, and it rebuilds the match list from allItems for the current
 * search text each time it runs.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.habit.ui.ClickDispatcher;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.MarkdownActionHandler;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Markdown 查询选择面板。
 *
 * 展示可选条目列表，支持按关键词过滤。
 */
public class MarkdownQuerySelectPop extends BottomPopupView {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 状态
    public final ArrayList allItems = new ArrayList<>();

    public final MarkdownActionHandler onSelect;

    public EditText searchInput;

    public TextView emptyView;
    public ItemTypeAdapter adapter;
    //endregion

    //region 构造 & 生命周期
    public MarkdownQuerySelectPop(
                                  MarkdownTestActivity context,
                                  ArrayList items,
                                  MarkdownActionHandler onSelect) {
        super(context);
        // addAll copies the references into this popup's own list, so adding or removing items in
        // the caller's list afterwards does not change what is filtered here.
        this.allItems.addAll(items);
        this.onSelect = onSelect;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_query_select;
    }

    @Override
    public final void onCreate() {
        searchInput = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ItemTypeAdapter(27);
        adapter.setOnItemClickListener(new PopCallback(this,10));
        rv.setAdapter(adapter);

        findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(this, 28));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this,13));

        // 输入时实时过滤。
        searchInput.addTextChangedListener(new SearchTextWatcher(this,12));

        // Runs after adapter, searchInput and emptyView are assigned, because filterItems uses all
        // three.
        filterItems();
    }

    @Override
    public final void onKeyBoardStateChanged(int height) {
        // 键盘弹出时按可见区域调整底部内边距。
        int bottomInset = 0;
        if (height > 0 && getHeight() > 0) {
            Rect visibleFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleFrame);
            // Example: view height 1800 and visible frame bottom 1100 give a bottom padding of
            // 700; a hidden keyboard (height 0) resets it to 0.
            bottomInset = Math.max(0, getHeight() - visibleFrame.bottom);
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomInset);
    }

    public final void filterItems() {
        String keyword = CommonHelper.getTrimmedText(searchInput).toLowerCase(Locale.getDefault());
        ArrayList filtered = new ArrayList<>();

        for (Iterator i = allItems.iterator(); i.hasNext();){
            boolean isMatch = false;
            // Every element must be a ToggleOption or this cast throws ClassCastException.
            ToggleOption item = (ToggleOption) i.next();
            // An empty keyword matches every item, so clearing the search box restores the full
            // list.
            if (TextUtils.isEmpty(keyword)) {
                isMatch = true;
            } else {
                // Only the label is searched, and a null label never matches a non-empty keyword.
                // Example: "rev" matches "Weekly Review" once the label is lowercased to "weekly
                // review".
                if (item.label != null && item.label.toLowerCase(Locale.getDefault()).contains(keyword)) {
                    isMatch = true;
                }
            }
            if (isMatch) {
                filtered.add(item);
            }
        }

        adapter.setList(filtered);
        // The empty hint shows whenever nothing matches, including when allItems itself is empty.
        emptyView.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);

        if (bottomPopupContainer != null) bottomPopupContainer.open();
    }
    //endregion
}
