/*
 * Saves mood improvement notes and opens the add-mood popup for a tapped mood type, on behalf of
 * the held MoodDetailActivity. validate stores a note as a mood_improve row and then appends a
 * matching bean to the activity's improve adapter. onItemClick builds a MoodAddPop from the
 * clicked type and the activity's tag, wires its save button and listener, and shows it.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.pop.MoodAddPop;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Callbacks for the mood detail activity.
 * <p>
 * {@link com.quasavik.mylibrary.pop.InputValidator}: stores a new improve note and adds it to the list.
 * {@link com.chad.library.adapter.base.listener.OnItemClickListener}: handles mood type item click to open add pop.
 * </p>
 */
public final class MoodDetailCallbacks implements com.quasavik.mylibrary.pop.InputValidator, com.chad.library.adapter.base.listener.OnItemClickListener {

    /**
     * Both callbacks read the activity's tag, improveAdapter and typeAdapter through this field.
     */
    public final MoodDetailActivity activity;

    public MoodDetailCallbacks(MoodDetailActivity activity) {
        this.activity = activity;
    }

    // ── InputValidator: save improve note ───────────────────────────

    @Override
    public boolean validate(String note) {
        SQLiteOpenHelper databaseHelper =
                new com.quasavik.mylibrary.utils.AppDatabaseHelper(activity.getApplicationContext());
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // A random UUID with dashes removed gives 32 hex characters. The same value is used as the
        // row id and the bean id, so the list item matches its stored row.
        String id = UUID.randomUUID().toString().replace("-", "");
        values.put("id", id);
        values.put("content", note);
        values.put("date", com.quasavik.mylibrary.utils.AppUtils.now());
        values.put("tag", activity.tag);
        db.insert("mood_improve", null, values);
        databaseHelper.close();

        MoodImproveBean bean = new MoodImproveBean(
                id, note, com.quasavik.mylibrary.utils.AppUtils.now(), activity.tag);
        // A note added to an empty list is flagged as the end item before it is added. Later notes
        // are added without the flag.
        if (activity.improveAdapter.getItemCount() == 0) bean.setEnd(true);
        activity.improveAdapter.addData(bean);
        return true;
    }

    // ── ItemClickListener: mood type item click ────────────────────────

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the activity's typeAdapter data, not the adapter passed in.
        MoodTypeBean mood = (MoodTypeBean) activity.typeAdapter.getData().get(position);
        String tag = activity.tag;
        MoodAddPop pop = new MoodAddPop(activity);
        pop.setContentView(R.layout.pop_mood_add);
        pop.moodType = mood;
        pop.moodName = tag;
        pop.bind(null);
        // Save clicks are throttled to one per 300 ms
        HabitUtils.clicks(pop.findViewById(R.id.tv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new com.quasavik.mylibrary.pop.PopTaskConsumer(pop, 2, mood, tag));
        pop.listener = new MoodDetailItemChildClickListener(activity);
        pop.showPopupWindow();
    }
}
