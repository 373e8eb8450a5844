/*
 * Receives callbacks for the bill-book edit screen and writes into its activity's adapter, which
 * both paths share. A cloud load fills the adapter with book names, and a failed or empty load
 * falls back to the single default book "日常账本". Row child clicks are keyed by view id. Rename and
 * merge open popups whose handlers get this object, the row position and a numeric code, while
 * import and search open another screen with the row's book name as an extra.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;

import java.util.ArrayList;
import java.util.List;

import app.dispatch2.ActionHandler;
import app.bill.cloud.CloudCallback;
import app.data3.AppDatabaseQueries;
import app.dispatch.MultiTaskHandler;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class BillBookEditCallbacks implements CloudCallback, OnItemChildClickListener {
    public final BillBookEditActivity activity;

    public BillBookEditCallbacks(BillBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError3(String error) {
        // On error the list is replaced by the default book alone, so the screen still shows one
        // usable entry.
        List<String> list = new ArrayList<>();
        list.add("日常账本");
        activity.adapter.setList(list);
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "云端账本读取失败：" + error);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a List of String; anything else throws ClassCastException here.
        List<String> list = (List<String>) result;
        // Copying first lets the default be added without changing the caller's list.
        list = new ArrayList<>(list);
        if (list.isEmpty()) {
            list.add("日常账本");
        }
        activity.adapter.setList(list);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.fl_edit) {
            // 更改账本名
            String old = (String) activity.adapter.getData().get(position);
            GetTextPop p = new GetTextPop(activity.getApplicationContext(), CommonHelper.concatThree("「", old, "」改名："));
            p.setOkListener(new MultiTaskHandler(this, position, old, 10));
            p.showPopupWindow();
        } else if (view.getId() == R.id.fl_import) {
            // 打开账本导入页
            String bookName = (String) activity.adapter.getData().get(position);
            Intent intent = new Intent(activity, BillBookImportActivity.class);
            intent.putExtra("bookName", bookName);
            activity.startActivity(intent);
        } else  if (view.getId() == R.id.fl_merge) {
            // 合并账本
            ArrayList<String> list = AppDatabaseQueries.queryBillBookNames(activity.getApplicationContext());
            // Removing the clicked row's name leaves only the other books, so a book cannot be
            // offered for merging into itself.
            list.remove(activity.adapter.getData().get(position));
            if (list.isEmpty()) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "没有可合并的账本");
                return;
            }
            GetListPop pop = new GetListPop(activity.getApplicationContext(), "选择要合并的账本：", list);
            pop.itemListener = new ActionHandler((Object) this, position, 22);
            pop.showPopupWindow();
        } else if (view.getId() == R.id.fl_search) {
            // 账单搜索
            String bookName = (String) activity.adapter.getData().get(position);
            Intent intent = new Intent(activity, BillSearchActivity.class);
            intent.putExtra("book", bookName);
            activity.startActivity(intent);
        }
    }
}
