/*
 * A bottom sheet listing contact options with a search box. The constructor copies the given
 * contacts into allItems; a null list gives an empty one. onCreate binds the views, sets up the
 * adapter, close button and search listeners, then calls filterList once so the list starts
 * filled. filterList keeps the options whose label contains the query, ignoring case. It then
 * refreshes the adapter and empty hint and reopens the drag layout. onKeyBoardStateChanged pads
 * the bottom so the content stays above the soft keyboard.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActivityActionCallback;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.SearchEditorActionListener;
import com.quasavik.mylibrary.activity.SearchTextWatcher;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.widget.SmartDragLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.adapter.MultiTypeItemAdapter;
import app.habit.ui.ClickDispatcher;

/**
 * 添加家庭成员弹窗
 */
public class FamilyMessageAddSelectPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;
    public final ActivityActionCallback listener;
    /**
     * A copy taken in the constructor. Items added to the caller's list later do not reach it.
     */
    public final ArrayList allItems = new ArrayList();

    public MultiTypeItemAdapter contactAdapter;
    public EditText searchEdit;
    public TextView emptyView;

    public FamilyMessageAddSelectPop(FamilyMessageActivity activity, ArrayList contacts, ActivityActionCallback listener) {
        super(activity);
        if (contacts != null) allItems.addAll(contacts);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_family_message_add_select;
    }

    @Override
    public final void onCreate() {
        searchEdit = findViewById(R.id.et_search);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contactAdapter = new MultiTypeItemAdapter(15);
        contactAdapter.setOnItemClickListener(new PopupCallbacks(this, 24));
        recyclerView.setAdapter(contactAdapter);

        findViewById(R.id.iv_close).setOnClickListener(new ClickDispatcher(this, 18));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, 8));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, 8));

        // Must run after contactAdapter, searchEdit and emptyView are assigned, because filterList
        // reads all three.
        filterList();
    }

    /**
     * 处理软键盘状态变化，动态调整弹窗底部间距
     * @param height 软键盘高度
     */
    @Override
    public final void onKeyBoardStateChanged(int height) {
        int paddingBottom = DEFAULT_VALUE;
        // Padding is only computed when a keyboard height is reported and the view has been laid
        // out; otherwise it resets to 0. For example, a view height of 2000 with a visible frame
        // bottom of 1200 gives 800 px. A frame bottom past the view height clamps to 0.
        if (height > DEFAULT_VALUE && getHeight() > 0) {
            Rect visibleDisplayFrame = new Rect();
            getWindowVisibleDisplayFrame(visibleDisplayFrame);
            // 计算键盘实际遮挡高度
            paddingBottom = Math.max(DEFAULT_VALUE, getHeight() - visibleDisplayFrame.bottom);
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }

    /**
     * 过滤成员列表
     */
    public final void filterList() {
        // Both the query and the labels are lower-cased with the default locale, so the query "an"
        // matches the label "Anna".
        String query = CommonHelper.getTrimmedText(searchEdit).toLowerCase(Locale.getDefault());
        ArrayList filteredList = new ArrayList();
        for (Iterator it = allItems.iterator(); it.hasNext(); ) {
            ToggleOption c = (ToggleOption) it.next();
            // An empty query keeps every item, even ones with a null label. With a query, a null
            // label never matches.
            if (TextUtils.isEmpty(query) || (c.label != null && c.label.toLowerCase(Locale.getDefault()).contains(query))) filteredList.add(c);
        }
        contactAdapter.setList(filteredList);
        // The empty hint shows only when nothing matched.
        emptyView.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
        // When the drag container exists, it is opened again after the list contents change.
        SmartDragLayout dragLayout = bottomPopupContainer;
        if (dragLayout != null) dragLayout.open();
    }
}
