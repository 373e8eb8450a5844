/*
 * Acts on the evaluation entry at a stored adapter position. Action 0 opens the edit screen for
 * that entry. Any other value removes the entry from the list and broadcasts a refresh. When the
 * last entry of the "未分类" subclass is removed, it also deletes that subclass's class row and
 * closes the screen.
 */
package com.quasavik.mylibrary.activity;
import org.greenrobot.eventbus.EventBus;

import android.content.Intent;

import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import model.EvaluateRecord;

import java.util.ArrayList;

public final class EvaluateSortTask implements Runnable {
    public final int action;
    public final EvaluateSortActivity activity;
    public final int position;

    /**
     * The constructor takes the position before the action, as `(activity, position, action)`.
     */
    public EvaluateSortTask(EvaluateSortActivity evaluateSortActivity, int i, int i2) {
        this.action = i2;
        this.activity = evaluateSortActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        String str = null;
        switch (this.action) {
            case 0:
                EvaluateSortActivity evaluateSortActivity = this.activity;
                int i = this.position;
                str = evaluateSortActivity.category;
                // `position` must be a valid index into the adapter data.
                EvaluateBean evaluateBean = (EvaluateBean) evaluateSortActivity.adapter.getData().get(i);
                ArrayList evaluateClass = LocalDataUtils.queryEvaluateClasses(evaluateSortActivity.getApplicationContext(), evaluateSortActivity.category);
                int i2 = EvaluateAddActivity.defaultFlag;
                Intent intent = new Intent(evaluateSortActivity, EvaluateAddActivity.class);
                intent.putExtra("bean", evaluateBean);
                intent.putExtra("category", str);
                // The edit screen receives the bean, the current category and the class list
                // queried for that category.
                intent.putParcelableArrayListExtra("class", evaluateClass);
                evaluateSortActivity.startActivity(intent);
                return;
            default:
                EvaluateSortActivity evaluateSortActivity2 = this.activity;
                evaluateSortActivity2.adapter.removeAt(this.position);
                // The row is deleted only when the subclass is "未分类" and the removal left the
                // adapter empty. The delete matches the current category and class with an empty
                // subclass value.
                if (evaluateSortActivity2.subclassName.equals("未分类") && evaluateSortActivity2.adapter.getItemCount() == 0) {
                    AppDatabaseHelper dbHelper = new AppDatabaseHelper(evaluateSortActivity2.getApplicationContext());
                    dbHelper.getWritableDatabase().delete("evaluate_class", "category = ? AND class = ? AND subclass = ?", new String[]{evaluateSortActivity2.category, evaluateSortActivity2.className, ""});
                    dbHelper.close();
                    AppDataUtils.showLongToast(evaluateSortActivity2.getApplicationContext(), "当前分类下没有数据，已自动删除该分类");
                    evaluateSortActivity2.finish();
                }
                // The refresh event is posted in this branch even after `finish` has run.
                EventBus.getDefault().post(new EvaluateRecord("refreshType"));
        }
    }
}
