/*
 * Saves one action log from GalraRiaDetailActivity's dialog. It checks the name and score, inserts
 * a new log under the activity's rule, or rewrites the existing row and recomputes the rule's
 * score in one transaction. It then closes the dialog and reloads the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.data3.AppDatabaseQueries;
import app.localdata.LocalDataUtils;

/**
 * The save button of GalraRiaDetailActivity's log dialog: a name and a whole-number score are
 * needed; an edited log is rewritten (and the rule's score summed again), a new one is added;
 * then the dialog closes and the screen reloads.
 */
public final class SaveLogClickListener implements View.OnClickListener {
    public final GalraRiaDetailActivity activity;
    public final EditText nameEdit, scoreEdit, noteEdit;
    /**
     * A null value means the dialog is adding a new log; otherwise its id selects the row to
     * rewrite.
     */
    public final ScoreRecordBean oldLog;
    public final AlertDialog dialog;
    /**
     * Stored but not read by onClick.
     */
    public final int kind;

    public SaveLogClickListener(GalraRiaDetailActivity activity, EditText nameEdit, EditText scoreEdit, EditText noteEdit,
                                ScoreRecordBean oldLog, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.scoreEdit = scoreEdit;
        this.noteEdit = noteEdit;
        this.oldLog = oldLog;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        String name = CommonHelper.getTrimmedText(nameEdit);
        String note = CommonHelper.getTrimmedText(noteEdit);
        // An empty name stops the save with a toast and leaves the dialog open for correction.
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(activity, "请输入行为名称");
            return;
        }
        // A result equal to INVALID_VALUE stops the save here; the dialog stays open.
        Integer score = activity.parseIntOrToast(CommonHelper.getTrimmedText(scoreEdit), "分值");
        if (score == GalraRiaDetailActivity.INVALID_VALUE) {
            return;
        }
        if (oldLog == null) {
            AppDatabaseQueries.insertGalraRiaActionLog(activity, activity.ruleId, null, name, score, note);
        } else {
            AppDatabaseHelper helper = new AppDatabaseHelper(activity);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The row update and the score refresh commit together; if either throws,
            // setTransactionSuccessful is skipped and endTransaction rolls both back.
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("action_name", name);
                values.put("score", score);
                values.put("note", note);
                // Editing also moves happened_at to the current time, so an edited log counts as
                // happening now.
                values.put("happened_at", AppUtils.now());
                db.update("life_rule_action_logs", values, "id = ?", new String[]{String.valueOf(oldLog.id)});
                // Recomputes the rule's score on the same db handle, so it sees the updated row
                // before the commit.
                LocalDataUtils.refreshRuleScore(db, activity.ruleId);
                db.setTransactionSuccessful();
            } finally {
                // The finally block always ends the transaction and closes the helper, even when
                // the update throws.
                db.endTransaction();
                helper.close();
            }
        }
        // Dismissing before the reload means the refreshed screen is not hidden behind a dialog
        // that is still open.
        dialog.dismiss();
        activity.loadData();
    }
}
