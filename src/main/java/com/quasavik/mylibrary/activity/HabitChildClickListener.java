/*
 * Handles taps on the child views of a habit row. Each tap reads the HabitBean at the tapped
 * position. The check box toggles habitAdapter.today in the habit's date list and writes the
 * joined list to the habit table. The fold arrow toggles the habit id in habitAdapter.checkList.
 * The edit area opens a GetTextPop whose validator writes the new title and reloads all habits.
 * save opens a helper for each write and updates one column of the row with that id.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * The row buttons of HabitActivity's habit list (kind 11): cv_check marks or unmarks the chosen day
 * (habitAdapter.today), iv_up folds or unfolds the row's days, ll_edit renames the habit.
 */
public final class HabitChildClickListener implements OnItemChildClickListener {
    public final HabitActivity activity;
    public final int kind;

    public HabitChildClickListener(HabitActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HabitBean habit = (HabitBean) adapter.getData().get(position);
        if (view.getId() == R.id.cv_check) {
            String day = activity.habitAdapter.today;
            // remove returns false when the day is absent, so the same tap adds it. E.g. dates
            // [d1, d2] with today d2 become [d1] and are stored as "d1".
            if (!habit.getDate().remove(day)) habit.getDate().add(day);
            save(habit, "date", TextUtils.join(",", habit.getDate()));
            adapter.notifyItemChanged(position);
            // The row and the widgets are redrawn after the write.
            activity.refreshWidgets();
        } else if (view.getId() == R.id.iv_up) {
            // The same toggle on the ids in checkList; only the view state changes, and nothing is
            // written.
            if (!activity.habitAdapter.checkList.remove(habit.getId())) activity.habitAdapter.checkList.add(habit.getId());
            adapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.ll_edit) {
            GetTextPop pop = new GetTextPop(activity, "习惯名称：", habit.getTitle());
            pop.setOkListener((StringValidator) text -> {
                // An empty name returns false and writes nothing, so the habit keeps its title.
                if (TextUtils.isEmpty(text)) return false;
                save(habit, "title", text);
                // After a rename the whole habit list is reloaded from the database, not just this
                // row.
                activity.habitAdapter.setList(app.data3.AppDatabaseQueries.queryHabits(activity.getApplicationContext()));
                activity.refreshWidgets();
                return true;
            });
            pop.showPopupWindow();
        }
    }

    /** Writes one column of the habit row. */
    private void save(HabitBean habit, String column, String value) {
        AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Matches by id; if no row has that id, nothing changes and no error is raised.
        db.update("habit", values, "id = ?", new String[]{habit.getId()});
        helper.close();
    }
}
