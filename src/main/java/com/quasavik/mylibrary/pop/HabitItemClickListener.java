/*
 * Toggles today's check-in for the tapped habit row. It flips today's date string in the habit's
 * date collection, writes the joined collection back to the habit table by id, and redraws that
 * row. The pop is used only for its context.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The row button of HabitWeekBottomPop's habit list (kind 21): iv_status marks or unmarks today
 * (yyyyMMdd) in the habit's dates and saves the habit row.
 */
public final class HabitItemClickListener implements OnItemChildClickListener {
    public final HabitWeekBottomPop pop;
    public final int kind;

    public HabitItemClickListener(HabitWeekBottomPop pop, int kind) {
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HabitBean habit = (HabitBean) adapter.getData().get(position);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // remove returns false when today is absent, so this one line both unmarks a checked day
        // and marks an unchecked one; a second tap undoes the first.
        if (!habit.getDate().remove(today)) habit.getDate().add(today);
        AppDatabaseHelper helper = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Dates are stored as one comma-joined string, and an empty collection saves an empty
        // string.
        values.put("date", TextUtils.join(",", habit.getDate()));
        db.update("habit", values, "id = ?", new String[]{habit.getId()});
        // The helper is closed right after its single update, then only this row is redrawn from
        // the changed bean.
        helper.close();
        adapter.notifyItemChanged(position);
    }
}
