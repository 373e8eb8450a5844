/*
 * Lists subclasses as wrapping chips in a bottom popup, with a search box and an empty-state view.
 * Callers fill the public fields before onCreate. onCreate shows filteredSubclasses when it is set
 * and allSubclasses otherwise. updateEmptyState switches between the list and the empty view. When
 * searchKey and keyword are both non-empty, the empty text becomes an underlined offer to add the
 * keyword. Clicks on the close button and on the empty layout go to BillSubclassConfirmListener
 * with codes 0 and 1, and item clicks go to PopupCallbacks with code 9.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BillSubclassBottomPop extends BottomPopupView {
    public static final int DEFAULT_TYPE;
    public String className;
    public String searchKey;
    public String keyword;
    public List allSubclasses;
    public ArrayList filteredSubclasses;
    public MultiItemAdapter subclassAdapter;
    public PopOption okListener;
    public RecyclerView recyclerView;
    public View emptyLayout;
    public TextView emptyText;

    static {
        DEFAULT_TYPE = 0;
    }

    public BillSubclassBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_subclass_bottom;
    }

    @Override
    public int getMaxHeight() {
        // The height is capped at 550 dp converted to pixels, which is 1100 px at a density of 2.
        return AppUtils.dpToPx(getContext(), 550f);
    }

    @Override
    public final void onCreate() {
        // 关闭按钮
        ImageView ivClose = findViewById(R.id.iv_close);
        HabitUtils.clicksOf(ivClose)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillSubclassConfirmListener(this, 0));
        // 搜索框
        EditText etSearch = findViewById(R.id.et_search);

        etSearch.setOnEditorActionListener(new HideKeyboardOnDoneListener(this, etSearch, 0));
        etSearch.addTextChangedListener(new PopTextWatcher(this, 2));

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout = findViewById(R.id.layout_empty);
        emptyText = findViewById(R.id.tv_empty_content);

        FlexboxLayoutManager flexbox = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(flexbox, 0, 1, 0);
        recyclerView.setLayoutManager(flexbox);
        subclassAdapter = new MultiItemAdapter(22);
        // A non-null filteredSubclasses wins even when it is empty, and in that case the empty
        // state is shown instead of allSubclasses.
        List data = filteredSubclasses != null ? filteredSubclasses : allSubclasses;
        subclassAdapter.setList(data);

        // 空状态图标(添加操作)
        HabitUtils.clicksOf(emptyLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new BillSubclassConfirmListener(this, 1));

        // 初始化空状态
        updateEmptyState(subclassAdapter.getData());

        // 列表项点击
        subclassAdapter.setOnItemClickListener(new PopupCallbacks(this, 9));
        // The adapter is attached only after its data and item click listener are set.
        recyclerView.setAdapter(subclassAdapter);
    }

    /**
     * 设置确定点击回调
     */
    public void setOnOkClick(PopOption op) {
        this.okListener = op;
    }

    /**
     * 统一处理空状态的UI显示逻辑
     */
    public final void updateEmptyState(List data) {
        // Views are bound in onCreate, so a call made before then does nothing.
        if (emptyText == null) return;

        // A null list counts as having no data, the same as an empty one.
        boolean hasData = data != null && !data.isEmpty();
        // 控制列表可见性
        if (recyclerView != null) {
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }

        // 控制空视图容器可见性
        if (emptyLayout != null) {
            emptyLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }

        // When there is data, the empty text is left unchanged, because it is hidden.
        if (hasData) return;

        // 提示语动态切换：searchKey 与 keyword 都不为空时提示添加
        if (!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(keyword)) {
            // The underline flag is added to the paint's existing flags; 0 below clears the
            // underline along with any other flags.
            emptyText.getPaint().setFlags(emptyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // For example, keyword "Taxi" turns the text into a prompt asking whether to
            // add「Taxi」.
            emptyText.setText("是否添加「" + keyword + "」");
        } else {
            emptyText.getPaint().setFlags(0);
            emptyText.setText("暂无数据");
        }
    }
}
