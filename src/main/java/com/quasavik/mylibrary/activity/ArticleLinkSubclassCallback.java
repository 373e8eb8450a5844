/*
 * Adds and removes link subclasses under the class currently selected in the owning
 * ArticleLinkManagerAddActivity. A typed name is first checked against stored data, then inserted
 * into the link_manager_class table and mirrored into the activity's classBeans and subclass list
 * as the only checked entry. A long press on a subclass opens a delete confirmation that hands the
 * row position to ActionHandler kind 19. Both paths read and change the activity's fields
 * directly, so they act on whatever state that activity holds when they run.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.dispatch2.ActionHandler;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public final class ArticleLinkSubclassCallback implements StringValidator, OnItemLongClickListener {
    public final ArticleLinkManagerAddActivity activity;

    public ArticleLinkSubclassCallback(ArticleLinkManagerAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean validate(String name) {
        ArticleLinkManagerAddActivity activity = this.activity;
        if (LocalDataUtils.linkSubclassExists(
                activity.getApplicationContext(), activity.selectedClass, name)) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已经存在");
            return false;
        }
        // A helper is opened for this single insert and closed right after it.
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("class", activity.selectedClass);
        values.put("subclass", name);
        db.insert("link_manager_class", null, values);
        dbHelper.close();
        // classBeans gets the same class and subclass pair that was just written to the table.
        activity.classBeans.add(new LinkManagerClassBean(activity.selectedClass, name));
        // Every entry is unchecked before the new one is added checked, so exactly one subclass
        // ends up checked; for example, with A checked and B unchecked, A is cleared and the new
        // entry C is the only checked row.
        for (int i = 0; i < activity.subclassAdapter.getItemCount(); i++) {
            if (((SelectionState) activity.subclassAdapter.getData().get(i)).checked) {
                ((SelectionState) activity.subclassAdapter.getData().get(i)).checked = false;
            }
        }
        // selectedSubclass is kept equal to the checked row's title.
        activity.selectedSubclass = name;
        activity.subclassAdapter.getData().add(new SelectionState(name, true));
        // A full refresh is needed because earlier rows changed their check state as well as the
        // appended row.
        activity.subclassAdapter.notifyDataSetChanged();
        activity.edited = true;
        return true;
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View v, int position) {
        ArticleLinkManagerAddActivity activity = this.activity;
        // With a single subclass left, the row cannot be deleted; returning false leaves the long
        // press unconsumed.
        if (activity.subclassAdapter.getItemCount() == 1) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "仅有一个数据时无法删除，请长按大类删除整个大类");
            return false;
        }
        // The prompt names the subclass at the pressed position, and the OK action carries that
        // position.
        OkOrCancelPop deleteSubclassPop = new OkOrCancelPop(activity.getApplicationContext(),
                StringUtils.appendAndBuild(new StringBuilder("是否删除小类 "),
                        ((SelectionState) activity.subclassAdapter.getData().get(position)).title, " ?"));
        deleteSubclassPop.setOkCallback(new ActionHandler(this, position, 19));
        deleteSubclassPop.showPopupWindow();
        return true;
    }
}
