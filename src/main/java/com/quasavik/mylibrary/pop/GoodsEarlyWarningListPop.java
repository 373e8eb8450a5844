/*
 * Bottom popup listing the early-warning entries stored for one goods item. The constructor wires
 * the close and add buttons to GoodsEarlyWarningClickHandler with codes 0 and 1. It then reads
 * each goods_early_warning row whose goods_id matches the given warning's id, turns each row into
 * a GoodsEarlyWarningItem, and hands the list to a MultiListAdapter on a vertical RecyclerView.
 * Row taps and delete taps go to GoodsEarlyWarningItemHandler instances given this popup.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k_2;

import adapter.MultiListAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsEarlyWarning;
import com.quasavik.mylibrary.bean.GoodsEarlyWarningItem;

import java.util.ArrayList;
import java.util.List;

import popup.GoodsEarlyWarningClickHandler;
import popup.GoodsEarlyWarningItemHandler;
import popup.GoodsEarlyWarningListener;

import razerdp.basepopup.BasePopupWindow;

import res.DrawableLoader;

import util.DatabaseHelper;

public class GoodsEarlyWarningListPop extends BasePopupWindow {
    /**
     * Supplies the goods id that filters the query; like adapter it is public, so handlers given
     * this popup can reach it.
     */
    public final GoodsEarlyWarning warning;
    public final MultiListAdapter adapter;
    public GoodsEarlyWarningListener listener;
    public GoodsEarlyWarningListPop(Context context, GoodsEarlyWarning warning) {
        super(context);
        setContentView(R.layout.pop_goods_early_warning_list);
        this.warning = warning;
        findViewById(R.id.iv_close).setOnClickListener(new GoodsEarlyWarningClickHandler(this, 0));
        findViewById(R.id.iv_add).setOnClickListener(new GoodsEarlyWarningClickHandler(this, 1));
        // 初始化数据库帮助类
        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        // 获取可读数据库
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // 定义查询参数
        String selection = "goods_id = ?";
        String[] selectionArgs = {warning.getId()};
        String[] projection = {
                "id",
                "type",
                "goods_id",
                "count_id",
                "date",
                "count",
                "count_type",
                "level"

        };

        // 执行查询
        Cursor cursor = db.query(
                "goods_early_warning",              // 表名
                projection,                          // 查询的列
                selection,                           // where 子句
                selectionArgs,                       // where 参数
                null,                               // group by
                null,                               // having
                null                                // order by
        );

        // Collects one item per matching row; the query has no ORDER BY, so rows come in whatever
        // order SQLite returns them.
        List<GoodsEarlyWarningItem> infoList = new ArrayList<>();
        // 遍历查询结果
        while(cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent from the
            // cursor's columns.
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String goodsId = cursor.getString(cursor.getColumnIndexOrThrow("goods_id"));
            String countId = cursor.getString(cursor.getColumnIndexOrThrow("count_id"));
            // The date column's value is read into countName and passed as the item's fifth
            // argument.
            String countName = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            double count = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
            int countType = cursor.getInt(cursor.getColumnIndexOrThrow("count_type"));
            int level = cursor.getInt(cursor.getColumnIndexOrThrow("level"));

            // 创建 GoodsEarlyWarningItem 对象并添加到列表
            infoList.add(new GoodsEarlyWarningItem(id,type,goodsId,countId,countName,count,countType,level));
        }

        // 释放资源
        cursor.close();
        // The cursor and helper are both closed before the adapter is built, so the list holds the
        // only copy of the rows.
        dbHelper.close();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiListAdapter(19);
        adapter.setItems(infoList);
        // Registers iv_del as the child view whose taps reach childClickListener; the child and
        // item listeners are separate GoodsEarlyWarningItemHandler instances bound to this popup.
        adapter.addChildClickViewIds(R.id.iv_del);
        adapter.childClickListener = new GoodsEarlyWarningItemHandler(this);
        adapter.itemClickListener = new GoodsEarlyWarningItemHandler(this);
        k_2 itemDecoration = new k_2(getContext());
        itemDecoration.i(DrawableLoader.getDrawable(getContext(), R.drawable.bg_divider));
        recyclerView.g(itemDecoration);
        recyclerView.setAdapter(adapter);
        // The empty-state view is made visible only when no row matched; it is not hidden here
        // otherwise.
        if (infoList.isEmpty()){
            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Dismiss slides the content down by its own height over 500 ms, with fill-after holding
        // the end position.
        TranslateAnimation bottomIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 0.0f, // fromY
                Animation.RELATIVE_TO_SELF, 1.0f  // toY
        );
        bottomIn.setDuration(500);
        bottomIn.setFillAfter(true);
        return bottomIn;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Show starts one own height below and slides up to the laid-out position over 500 ms.
        TranslateAnimation bottomOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, // fromX
                Animation.RELATIVE_TO_SELF, 0.0f, // toX
                Animation.RELATIVE_TO_SELF, 1.0f, // fromY
                Animation.RELATIVE_TO_SELF, 0.0f  // toY
        );
        bottomOut.setDuration(500);
        bottomOut.setFillAfter(true);
        return bottomOut;
    }
}
