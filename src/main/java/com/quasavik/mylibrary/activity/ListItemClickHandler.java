package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.localdata.LocalDataUtils;

/**
 * The two lists of GalraRiaDetailActivity. Kind 12, a template click, logs that action now with
 * the template's score; kind 17, a template long click, edits the template; kind 19, a log click,
 * edits the log.
 */
public final class ListItemClickHandler implements OnItemClickListener, OnItemLongClickListener {
    public final int kind;
    public final GalraRiaDetailActivity activity;

    public ListItemClickHandler(GalraRiaDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (kind == 19) {
            activity.showLogDialog((ScoreRecordBean) adapter.getData().get(position));
            return;
        }
        LabelPair template = (LabelPair) adapter.getData().get(position);
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rule_id", activity.ruleId);
        values.put("template_id", template.id);
        values.put("action_name", template.name);
        values.put("score", template.count);
        values.put("note", template.unit);
        db.insert("life_rule_action_logs", null, values);
        // The rule's current score is the sum of its logs.
        LocalDataUtils.refreshRuleScore(db, activity.ruleId);
        helper.close();
        activity.loadData();
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        activity.showTemplateDialog((LabelPair) adapter.getData().get(position));
        return true;
    }
}
