/*
 * Shows a table's headers and rows in a bottom-sheet list. onCreate first computes maxColumnWidth
 * from the header texts, then builds a ContentAdapter from this popup and wires the close button.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContentAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 表格详情弹窗。
 */
public class MarkdownTableDetailPop extends BottomPopupView {

    //region 常量
    public static final int DEFAULT_VALUE = 0;
    //endregion

    //region 状态
    public int maxColumnWidth;
    public final List headers;
    public final List rows;

    //endregion

    public MarkdownTableDetailPop( Context context, List headers, List rows) {
        super(context);
        this.headers = headers;
        this.rows = rows;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_markdown_table_detail;
    }

    @Override
    public final void onCreate() {
        // 用 Paint 测量表头文字宽度，再加少量间距
        Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        measurePaint.setTextSize(AppUtils.dpToPx(getContext(), 15));
        // Headers are measured at 15 dp, and a null header counts as width 0. Every element must
        // be a String, or the loop throws ClassCastException.
        for (String header : (List<String>) headers) {
            maxColumnWidth = Math.max(maxColumnWidth, (int) measurePaint.measureText(header != null ? header : ""));
        }
        maxColumnWidth += AppUtils.dpToPx(getContext(), 4);
        // 上限为屏幕宽度的三分之一
        int screenThird = getResources().getDisplayMetrics().widthPixels / 3;
        // Example: a widest header of 180 px plus 4 dp (12 px at 3x density) gives 192; a 1080 px
        // wide screen caps the width at 360, so 192 stays.
        maxColumnWidth = Math.min(maxColumnWidth, screenThird);

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new ContentAdapter(this));

        findViewById(R.id.ll_close).setOnClickListener(new PopButtonClickListener(this,0));
    }

}
