/*
 * Carries out MoodAddActivity's actions, picked by the mode passed to the constructor, and also
 * receives the mood type chosen in the emotion picker. Mode 0 closes the screen. Mode 1 builds and
 * shows the tag picker filled with the saved mood tags. Mode 2 opens the emotion picker with a new
 * instance of this class in mode 4 as its selection callback. Every other mode saves the mood to
 * the "mood" table, either updating the record being edited (and returning its content and score
 * as the result) or inserting a new one. After saving, it posts a MoodEventBean and finishes.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.pop.HideKeyboardOnDoneListener;
import com.quasavik.mylibrary.pop.MoodSelectEmotionPop;
import com.quasavik.mylibrary.pop.MoodSelectTagPop;
import com.quasavik.mylibrary.pop.MoodTypeCallback;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopTaskConsumer;
import com.quasavik.mylibrary.pop.TextFilterWatcher;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import text.IntentBuilder;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class MoodAddCallback implements ObjectConsumer, MoodTypeCallback {

    public final int mode;
    public final MoodAddActivity activity;

    public MoodAddCallback(MoodAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0: {
                int i = MoodAddActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            }
            case 1: {
                int i = MoodAddActivity.DEFAULT_VALUE;
                // One callback object is given both to the pop and to the create button's
                // consumer, so both report through it.
                ImportCallback callback = new ImportCallback(activity, 22);
                MoodSelectTagPop pop = new MoodSelectTagPop(activity);
                // The same list object is assigned to the pop and passed to the adapter, and it is
                // filled only after both hold it, just before the pop is shown.
                ArrayList tags = new ArrayList();
                pop.tags = tags;
                pop.setContentView(R.layout.pop_mood_select_tag);
                pop.callback = callback;

                final View ivClose = pop.findViewById(R.id.iv_close);
                // throttleFirst lets only the first click in each 300 ms window through, so a
                // quick double tap acts once; the create button below uses the same guard.
                HabitUtils.clicks(ivClose)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopActionListener4(pop, 2));

                final LinearLayout llNoData = (LinearLayout) pop.findViewById(R.id.ll_no_data);

                final EditText etSearch = (EditText) pop.findViewById(R.id.et_search);
                etSearch.setOnEditorActionListener(new HideKeyboardOnDoneListener(pop, etSearch, 3));

                etSearch.addTextChangedListener(new TextFilterWatcher(pop, llNoData, 2));

                final View tvCreate = pop.findViewById(R.id.tv_create);
                HabitUtils.clicks(tvCreate)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopTaskConsumer(pop, 4, etSearch, callback));

                pop.setAutoShowKeyboard(etSearch, true);
                pop.setOverlayStatusbar(true);

                final RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(pop.getContext());
                UiHelper.applyFlexSettings(layoutManager, 0, 1, 0);
                pop.adapter = UiHelper.setFlexLayoutAndCreate(recyclerView, layoutManager, 12);
                pop.adapter.setList(tags);
                pop.adapter.setOnItemClickListener(new PopCallback(pop, 14));
                recyclerView.setAdapter(pop.adapter);
                // Each saved entry is reduced to its getMyClass string, so the picker lists plain
                // names rather than beans.
                ArrayList savedTags = kotlin.reflect.w_2.getMoodTags(pop.getContext());
                ArrayList tagNames = new ArrayList();
                for (CommonClassBean commonClassBean : (ArrayList<CommonClassBean>) savedTags) {
                    tagNames.add(commonClassBean.getMyClass());
                }
                tags.addAll(tagNames);
                pop.showPopupWindow();

                break;
            }
            case 2: {
                int i = MoodAddActivity.DEFAULT_VALUE;
                ArrayList moodTypes = activity.existingTags;
                // existingTags supplies the choices, and the mode 4 instance receives the pick
                // through onMoodTypeSelected.
                MoodAddCallback typeCallback = new MoodAddCallback(activity, 4);
                MoodSelectEmotionPop pop = new MoodSelectEmotionPop(activity, moodTypes, typeCallback);
                pop.showPopupWindow(activity.emotionText);

                break;
            }
            default: {
                // With no type chosen, the first entry of existingTags is used. If that list is
                // empty, nothing is saved and the screen stays open.
                if (activity.moodType == null) {
                    if (activity.existingTags.isEmpty()) {
                        return;
                    }
                    activity.moodType = (MoodTypeBean) activity.existingTags.get(0);
                }
                // The helper is closed right after the single write in each branch, before the
                // event is posted.
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity);
                SQLiteDatabase db = helper.getWritableDatabase();

                if (activity.editingMood != null) {
                    // 更新现有记录
                    ContentValues values = new ContentValues();
                    values.put("content", activity.contentInput.getText().toString());
                    values.put("score", activity.ratingView.getLevel());
                    values.put("tag", activity.tag);
                    values.put("type", activity.moodType.getId());

                    // Only content, score, tag and type are rewritten; the edited record's id and
                    // date stay as stored.
                    db.update("mood", values, "id = ?", new String[]{activity.editingMood.getId()});
                    helper.close();

                    // The new content and score are returned to the caller with RESULT_OK.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("content", activity.contentInput.getText().toString());
                    resultIntent.putExtra("score", activity.ratingView.getLevel());
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    // 插入新记录
                    ContentValues values = new ContentValues();
                    IntentBuilder.putGeneratedId("-", "", values, "id");
                    values.put("content", activity.contentInput.getText().toString());
                    values.put("date", AppUtils.now());
                    values.put("type", activity.moodType.getId());
                    values.put("tag", activity.tag);
                    values.put("score", activity.ratingView.getLevel());

                    db.insert("mood", null, values);
                    helper.close();
                }

                // Posted after either an update or an insert, then the screen is closed.
                EventBus.getDefault().post(new MoodEventBean());
                activity.finish();

                break;
            }
        }
    }

    @Override
    public final void onMoodTypeSelected(MoodTypeBean type) {
        activity.moodType = type;
        if (activity.moodType != null) {
            activity.emotionText.setText("#" + activity.moodType.getName());

            if (activity.moodType.getColor() != null && !activity.moodType.getColor().isEmpty()) {
                try {
                    activity.emotionText.setTextColor(Color.parseColor(activity.moodType.getColor()));
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        }
        // The same non-empty color string is also passed, with the current rating level, to
        // applyEmotionColor.
        if (activity.moodType != null && activity.moodType.getColor() != null
                && !activity.moodType.getColor().isEmpty()) {
            String color = activity.moodType.getColor();
            activity.applyEmotionColor(activity.ratingView.getLevel(), color);

        }
    }
}
