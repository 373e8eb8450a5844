/*
 * Bottom panel for picking an item from a wrapping chip list. It has four constructors: one with a
 * hint, a searchable one with a 550 dp height cap and an automatic keyboard, a searchable one
 * without either, and a plain one. Each calls `bindHeader` before `initList`. The two search
 * constructors route the keyboard's done action to `HideKeyboardOnDoneListener`, text changes to
 * `PopTextWatcher` code 6, and keyboard changes to `GetListPopKeyboardListener` with mode 0 or 1.
 * `onShowing` fills `itemListener` from the first alias that is set.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MultiTypeAdapter5;
import razerdp.basepopup.BasePopupWindow;
import app.dispatch.UiHelper;
import app.net.AppUtils;

public class GetListPop extends BasePopupWindow {

    public static final int DEFAULT_LIMIT = 0;
    /**
     * Final and true, so no instance can switch this value off.
     */
    public final boolean showSearch = true;
    public List items = new ArrayList<>();
    public ClickIndexListener searchListener;
    public TextView hintView;
    public TextSelectCallback itemListener;
    /** The names other screens set the text listener by; onShowing() takes one as itemListener. */
    public TextSelectCallback onSelectListener, selectCallback, selectListener;
    public MultiTypeAdapter5 listAdapter;

    public GetListPop(Context context, String hint, List items) {
        super(context);
        setContentView(R.layout.pop_get_list);
        this.items = items;
        // `bindHeader` must run before the hint block, because it is what assigns `hintView`;
        // reversing the order would skip the hint.
        bindHeader();

        // 处理提示
        if (hintView != null) {
            if (TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.GONE);
                hintView.setText("");
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            }
        }

        initList();
    }


    public GetListPop(Context context, ArrayList items) {
        super(context);
        setContentView(R.layout.pop_get_list);
        // 550 dp is converted to pixels and used to cap the popup's height.
        int maxWidth = AppUtils.dpToPx(context, 550.0F);
        setMaxHeight(maxWidth);

        this.items = items;
        bindHeader();

        EditText searchEdit = findViewById(R.id.et_search);


        // 显示搜索框
        searchEdit.setVisibility(View.VISIBLE);


        // 关闭键盘
        searchEdit.setOnEditorActionListener(new HideKeyboardOnDoneListener(this,
                searchEdit, 2));

        // 处理自动搜索
        searchEdit.addTextChangedListener(new PopTextWatcher(this, 6));  // 自动搜索

        // 显示键盘
        setAutoShowKeyboard(searchEdit, true);
        setOutSideDismiss(true);

        // 列表初始化
        initList();

        GetListPopKeyboardListener listener = new GetListPopKeyboardListener(this, context, 0);
        setOnKeyboardChangeListener(listener);
    }

    /**
     * Same as the constructor above, except there is no height cap, the keyboard does not open on
     * its own, and the keyboard listener gets mode 1 instead of 0.
     */
    public GetListPop(Context context, ArrayList items, int i) {
        super(context);
        setContentView(R.layout.pop_get_list);
        this.items = items;
        bindHeader();

        EditText searchEdit = findViewById(R.id.et_search);


        // 显示搜索框
        searchEdit.setVisibility(View.VISIBLE);


        // 关闭键盘
        searchEdit.setOnEditorActionListener(new HideKeyboardOnDoneListener(this,
                searchEdit, 2));

        // 处理自动搜索
        searchEdit.addTextChangedListener(new PopTextWatcher(this, 6));  // 自动搜索

        // 显示键盘
        setOutSideDismiss(true);

        initList();

        GetListPopKeyboardListener listener = new GetListPopKeyboardListener(this, context, 1);
        setOnKeyboardChangeListener(listener);
    }

    /**
     * Plain list with no search box; `hintView` is bound but left with the layout's default.
     */
    public GetListPop(Context context, List items) {
        super(context);
        setContentView(R.layout.pop_get_list);

        this.items = items;
        bindHeader();
        initList();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );

        ta.setDuration(500);
        ta.setFillAfter(true);
        return ta;
    }

    /**
     * Close uses code 0 and add uses code 1 of `GetListPopClickListener`. It also binds
     * `hintView`, which the hint-taking constructor needs.
     */
    public final void bindHeader() {
        // 关闭页面
        findViewById(R.id.iv_close).setOnClickListener(new GetListPopClickListener(this, 0));


        // 提示
        hintView = findViewById(R.id.tv_hint);

        // 添加
        findViewById(R.id.tv_add).setOnClickListener(new GetListPopClickListener(this, 1));

    }

    /**
     * Taps and long presses go to two separate `GetListItemListener` instances, both bound to this
     * popup.
     */
    public final void initList() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, 0);
        this.listAdapter = UiHelper.setFlexLayoutAndCreate(recyclerView, layoutManager,
                12);
        listAdapter.setList(items);

        listAdapter.setOnItemClickListener(new GetListItemListener(this));

        listAdapter.setOnItemLongClickListener(new GetListItemListener(this));

        recyclerView.setAdapter(listAdapter);
    }

    /** The names other screens show the list by; each is showPopupWindow(). */
    public final void showPopup() {
        showPopupWindow();
    }

    public final void showPop() {
        showPopupWindow();
    }

    @Override
    public void onShowing() {
        super.onShowing();
        // Only fills an unset `itemListener`, in the order `onSelectListener`, `selectCallback`,
        // `selectListener`. For example, if only `selectListener` is set, `itemListener` becomes
        // `selectListener`. If none is set, it stays null.
        if (itemListener == null) {
            itemListener = onSelectListener != null ? onSelectListener : selectCallback != null ? selectCallback : selectListener;
        }
    }
}
