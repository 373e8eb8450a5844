/*
 * Routes callbacks from many screens through one class. Each instance stores a kind code, a target
 * (usually an activity, adapter or wrapper callback) and a payload captured when the instance was
 * built. Each callback method either switches on kind, casting target and payload to the types
 * that branch expects, or ignores kind and assumes a single pairing. Some branches chain into
 * others by building new instances: the note menu in onOptionSelected creates kind 6 or 9 rename
 * listeners that later arrive in validate, and the Markdown menu in select creates a kind 5 author
 * listener. Database and cloud work is started here but often finishes in other callback objects.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteExportBean;
import com.quasavik.mylibrary.bean.CategoryBean;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import com.quasavik.mylibrary.bean.NamedList2;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.QuizQuestionBean;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayYearFragment;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.IconCalendarRecordEditPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionCallback;
import com.quasavik.mylibrary.pop.PopCallback2;
import com.quasavik.mylibrary.pop.PositionSelectListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringPairMatcher;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.adapter.DayEventGroupAdapter;
import app.adapter.DayHeaderAdapter;
import app.adapter.IconGroupAdapter;
import app.adapter.MedicineSelectAdapter;
import app.adapter.MedicineSelectListener;
import app.adapter.MultiItemAdapter3;
import app.adapter.MultiTypeAdapter;
import app.adapter.MultiItemAdapter2;
import app.adapter.MultiTypeAdapter4;
import app.adapter.StockScenarioAdapter;
import app.adapter.TagChipAdapter;
import calendar.CalendarTimelineDayFragment;
import calendar.TimelineListener;
import app.cardnote.CardNoteTags;
import app.dispatch.MultiTaskHandler;
import app.family.DispatchTask;
import function.ObjectConsumer;
import calendar.ui.IconCalendarYearFragment;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements twelve callback interfaces at once. An instance is only meaningful for the callback
 * its kind was created for. If another method is called on it, that call falls into a default
 * branch or a fixed cast and fails with ClassCastException rather than doing nothing.
 */
public final class MultiActionListener implements PopCallback2, ContentSwitchListener, StringValidator,
        PopActionCallback, TextSelectCallback, ObjectConsumer,
        PositionSelectListener, Resettable, StringPairMatcher, CancelCallback2,
        OnItemClickListener, OnItemChildClickListener {
    /**
     * Branch selector read by validate, onOptionSelected, accept, execute, select, onPickerOption
     * and onItemClick. In each switch, any value that is not listed falls into that method's
     * default branch.
     */
    public final int kind;
    /**
     * The object the callback acts on. Its runtime type depends on kind and on the method; onText,
     * onOptionSelected's default branch and case 8 of select unwrap one more level through the
     * wrapper's own target field.
     */
    public final Object target;
    /**
     * Data fixed at construction, such as a note, a list of menu labels, a Uri or a view. It is
     * read back with an unchecked cast in every branch.
     */
    public final Object payload;

    /**
     * Returns whether the entered text was accepted. Kinds 5, 6 and 9 return false for null or
     * empty input and do nothing else; every other kind stores the text and returns true.
     */
    @Override
    public final boolean validate(String s) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            // Adds an author front-matter block in front of the current Markdown text. For input
            // "abc" and content "# T" the editor gets "---\nauthor: abc\n---\n\n# T". The content
            // is the snapshot captured when the listener was created, not a fresh read of the
            // editor.
            case 5: {
                MarkdownTestActivity activity = (MarkdownTestActivity) target;
                String content = (String) payload;
                int i = MarkdownTestActivity.ZERO;
                boolean success = false;

                if (!TextUtils.isEmpty(s)) {
                    // prepend a front-matter block holding the author
                    String newContent = app.store.StringUtils.concat(app.store.StringUtils.concat("---\nauthor: ", s, "\n---\n\n"), content);
                    ((EditText) activity.binding.ivSetting).setText(newContent);
                    // setText replaces the whole text, so the cursor is moved to the end
                    // explicitly so that editing continues after the inserted block.
                    app.dispatch.UiHelper.moveCursorToEnd((EditText) activity.binding.ivSetting);
                    success = true;
                }
                return success;
            }
            case 6: {
                MarkdownTestActivity activity = (MarkdownTestActivity) target;
                NoteBean oldBean = (NoteBean) payload;
                int i = MarkdownTestActivity.ZERO;
                boolean success = false;
                if (!TextUtils.isEmpty(s)) {
                    // The rename is not applied here. The old note and the new title go to a
                    // RecordingController of kind 10, which receives the result of a search for
                    // notes with that content. True is returned as soon as the query starts, not
                    // when it completes.
                    RecordingController callback = new RecordingController(activity, 10, oldBean, s);
                    activity.repository.queryNotesByContent(callback, s);
                    success = true;
                }
                return success;
            }
            case 9: {
                PersonalNoteListActivity activity = (PersonalNoteListActivity) target;
                NoteBean oldBean = (NoteBean) payload;
                int i = PersonalNoteListActivity.DEFAULT_VALUE;
                boolean success = false;
                if (!TextUtils.isEmpty(s)) {
                    // Same flow as kind 6, but for the personal note list: kind 13 and the
                    // activity's calendarHelper instead of its repository.
                    RecordingController callback = new RecordingController(activity, 13, oldBean, s);
                    activity.calendarHelper.queryNotesByContent(callback, s);
                    success = true;
                }
                return success;
            }
            default: {
                // Default kind: writes the edited text into a LabeledText row. Null input becomes
                // an empty string, and surrounding whitespace is removed.
                app.adapter.MultiTypeItemAdapter adapter = (app.adapter.MultiTypeItemAdapter) target;
                LabeledText labeled = (LabeledText) payload;
                String trimmed = s == null ? "" : s.trim();
                if (trimmed != null) {
                    trimmed = trimmed.trim();
                } else {
                    trimmed = "";
                }
                labeled.text = trimmed;
                // Redraws the whole list, because this branch has no row position for the edited
                // item.
                adapter.notifyDataSetChanged();
                return true;
            }
        }
    }

    /**
     * Applies a habit picked by title. The target is a ReadyCallback whose own target is the
     * QuickActionHabitActivity, and the payload is the full habit list.
     */
    @Override
    public final void onText(String text) {
        ReadyCallback callback = (ReadyCallback) target;
        List<HabitV2Bean> allHabits = (List<HabitV2Bean>) payload;
        Object targetObj = callback.target;
        
        // Linear scan that stops at the first habit whose title equals the text. If none matches,
        // activity.habit keeps its previous value, but the label below still shows the new text.
        Iterator<HabitV2Bean> iterator = allHabits.iterator();
        while (iterator.hasNext()) {
            HabitV2Bean habit = iterator.next();
            if (habit.getTitle().equals(text)) {
                ((QuickActionHabitActivity) targetObj).habit = habit;
                break;
            }
        }
        
        QuickActionHabitActivity activity = (QuickActionHabitActivity) targetObj;
        activity.binding.tvHabit.setText(text);
        // Copies the habit title into the name field only when that field is blank after trimming,
        // so a name the user already typed is kept.
        if (TextUtils.isEmpty(activity.binding.etName.getText().toString().trim())) {
            activity.binding.etName.setText(text);
        }
        // Runs after both views are updated, so the state recalculation sees the new habit label
        // and name.
        QuickActionHabitActivity.updateMultipleState(activity);
    }
    
    /**
     * Argument order is target, payload, then kind; every creation site in this class follows that
     * order.
     */
    public MultiActionListener(Object obj1, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj1;
        this.payload = obj2;
    }

    /** MarkdownNotePop's actions (ClickDispatcher 27: rename is 0): as onOptionSelected. */
    public final void onAction(int index) {
        onOptionSelected(index);
    }

    /**
     * Index 0 is rename and index 1 is delete; any other index is ignored. Kind 7 serves the
     * Markdown editor and every other kind serves the personal note list.
     */
    public final void onOptionSelected(int index) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 7: {
                MarkdownNoteCallback callback = (MarkdownNoteCallback) target;
                NoteBean note = (NoteBean) payload;
                MarkdownTestActivity activity = callback.activity;
                
                if (index == 0) {
                    int i = MarkdownTestActivity.ZERO;
                    // The rename dialog's OK button reports to a new instance of kind 6 holding
                    // the same note, so the entered name arrives in validate case 6.
                    final GetTextPop getTextPop = new GetTextPop(activity, "重命名");
                    MultiActionListener listener = new MultiActionListener(activity, note, 6);
                    getTextPop.setOkListener(listener);
                    getTextPop.setPopupGravity(17);
                    getTextPop.showPopupWindow();
                } else if (index == 1) {
                    // Delete first loads the note by its id; the rest of the deletion runs in
                    // ActivityHolder kind 7, which receives both the menu callback and the note.
                    ActivityHolder deleteCallback = new ActivityHolder(callback, note, 7);
                    activity.repository.loadNoteById(note.id, deleteCallback);
                }
                return;
            }
            default: {
                // The target here is an ActivityHolder wrapper, so the activity is reached through
                // its target field and not directly.
                ActivityHolder callback = (ActivityHolder) target;
                NoteBean note = (NoteBean) payload;
                Object activityObj = callback.target;
                
                if (index == 0) {
                    PersonalNoteListActivity activity = (PersonalNoteListActivity) activityObj;
                    int i = PersonalNoteListActivity.DEFAULT_VALUE;
                    final GetTextPop getTextPop = new GetTextPop(activity, "重命名");
                    // Kind 9 sends the confirmed name to validate case 9, which searches through
                    // calendarHelper instead of the repository.
                    MultiActionListener listener = new MultiActionListener(activity, note, 9);
                    getTextPop.setOkListener(listener);
                    getTextPop.setPopupGravity(17);
                    getTextPop.showPopupWindow();
                } else if (index == 1) {
                    PersonalNoteListActivity activity = (PersonalNoteListActivity) activityObj;
                    // Unlike kind 7, the delete callback (MultiActionCallback kind 18) wraps the
                    // holder only; the note is not passed along.
                    MultiActionCallback deleteCallback = new MultiActionCallback(callback, 18);
                    activity.calendarHelper.loadNoteById(note.id, deleteCallback);
                }
                return;
            }
        }
    }

    @Override
    public final void accept(Object result) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            // Submit / retry toggle for the quiz. While editMode is false the user is answering.
            // Submitting sets editMode to true to show the results, and pressing again clears
            // every answer and sets it back to false.
            case 13: {
                QuizQuestionActivity activity = (QuizQuestionActivity) target;
                View view = (View) payload;
                MultiItemAdapter2 quizAdapter = activity.adapter;
                
                if (!quizAdapter.editMode) {
                    // Finds the first question with an empty answer. For answers ["A", "", "C"]
                    // the loop stops at index 1, and -1 means every question is answered.
                    int firstUnanswered = -1;
                    for (int i = 0; i < activity.adapter.getData().size(); i++) {
                        QuizQuestionBean bean = (QuizQuestionBean) activity.adapter.getData().get(i);
                        String userAnswer = bean.getUserAnswer();
                        if (TextUtils.isEmpty(userAnswer)) {
                            firstUnanswered = i;
                            break;
                        }
                    }
                    
                    if (firstUnanswered != -1) {
                        // With an unanswered question, submission waits for the confirm pop. Its
                        // OK button goes to ActivityHolder kind 22 with the clicked view, and its
                        // other callback, a MultiTaskHandler, receives the first unanswered index.
                        OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), "有题目未作答，是否提交？", "提交");
                        pop.setOkCallback(new ActivityHolder(activity, view, 22));
                        pop.callback = new MultiTaskHandler(activity, pop, firstUnanswered, 17, 0);
                        pop.showPopupWindow();
                        return;
                    }
                    MultiItemAdapter2 submitted = activity.adapter;
                    // Everything is answered, so results are shown at once. The button label is
                    // only changed when the clicked view is a TextView.
                    submitted.editMode = true;
                    submitted.notifyDataSetChanged();
                    if (view instanceof TextView) {
                        ((TextView) view).setText("再次作答");
                    }
                    return;
                }
                // answers are shown: clear them and start over
                for (QuizQuestionBean bean : (List<QuizQuestionBean>) quizAdapter.getData()) {
                    // An empty string counts as unanswered in the scan above, so clearing with ""
                    // makes every question count as unanswered again.
                    bean.setUserAnswer("");
                }
                MultiItemAdapter2 reset = activity.adapter;
                reset.editMode = false;
                reset.notifyDataSetChanged();
                if (view instanceof TextView) {
                    ((TextView) view).setText("提交");
                }
                return;
            }
            default: {
                // Default kind: opens a quick action's link. The item view's context must be an
                // Activity, or the cast fails.
                BaseViewHolder holder = (BaseViewHolder) target;
                QuickActionBean bean = (QuickActionBean) payload;
                LocalDataUtils.handleDeepLink((Activity) holder.itemView.getContext(), bean.getActionLink());
                return;
            }
        }
    }

    @Override
    public final void execute() {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 2: {
                // Imports card notes from a JSON file chosen by Uri. Saved labels live in
                // preferences as one comma-joined string under "cardNoteLabel".
                MainActivity activity = (MainActivity) target;
                Uri uri = (Uri) payload;
                boolean z = MainActivity.isForeground;
                ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                InputStream inputStream = null;
                Reader reader = null;
                // import card notes from the picked JSON file and merge their tags into the saved labels
                try {
                    inputStream = resolver.openInputStream(uri);
                    // A null stream from the resolver skips the import and shows no toast.
                    if (inputStream != null) {
                        Gson gson = new Gson();
                        reader = new InputStreamReader(inputStream, "UTF-8");
                        CardNoteExportBean exportBean = gson.fromJson(reader, CardNoteExportBean.class);
                        
                        int[] lightColors = AppPreferences.lightTypeColors;
                        // An empty preference gives an empty label list; otherwise the string is
                        // split on commas.
                        String labelsJson = PrefsStore.getInstance(activity).prefs.getString("cardNoteLabel", "");
                        List<String> existingLabels = new ArrayList<>();
                        if (!TextUtils.isEmpty(labelsJson)) {
                            existingLabels = new ArrayList<>(Arrays.asList(labelsJson.split(",")));
                        }
                        
                        // Every imported note gets the same update timestamp, formatted in the
                        // device's default time zone.
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        List<CardNoteBean> notes = exportBean.getData();
                        for (CardNoteBean note : notes) {
                            note.setUpdateTime(currentDate);
                            List<String> noteTags = note.getTags();
                            // Collects new tag names, skipping empty ones and ones already
                            // present. With stored "work,home" and note tags ["home", "trip", ""],
                            // the list becomes [work, home, trip].
                            for (String tag : noteTags) {
                                if (!TextUtils.isEmpty(tag) && !existingLabels.contains(tag)) {
                                    existingLabels.add(tag);
                                }
                            }
                        }
                        
                        Context dataContext = activity.getApplicationContext();
                        List<CardNoteBean> cardNotes = exportBean.getData();
                        // Labels are only written when saving the notes succeeds, so a failed
                        // import leaves the stored labels unchanged.
                        boolean isImported = LocalDataUtils.createDataSource(dataContext).saveCardNotes(cardNotes);
                        if (isImported) {
                            // LinkedHashSet removes duplicates that were already in the stored
                            // string while keeping first-seen order. Each label is saved as a tag,
                            // and the set is written back as the new comma-joined preference.
                            Set uniqueLabels = new LinkedHashSet(existingLabels);
                            Iterator iterator = uniqueLabels.iterator();
                            while (iterator.hasNext()) {
                                CardNoteTags.saveTag(activity.getApplicationContext(), (String) iterator.next());
                            }
                            String joinedLabels = TextUtils.join(",", uniqueLabels);
                            PrefsStore.getInstance(activity).putString("cardNoteLabel", joinedLabels);
                        }
                        
                        // The toast reflects only the save result. JSON parse errors and I/O
                        // errors are caught below and show the same failure text.
                        String toast = isImported ? "导入成功。" : "导入失败。";
                        AppDataUtils.showShortToast(activity.getApplicationContext(), toast);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    AppDataUtils.showShortToast(activity.getApplicationContext(), "导入失败。");
                } catch (IOException e) {
                    e.printStackTrace();
                    AppDataUtils.showShortToast(activity.getApplicationContext(), "导入失败。");
                } finally {
                    // Each stream is closed on its own, so an error while closing the reader does
                    // not stop the input stream from being closed.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            default: {
                TodoDayTagEditActivity activity = (TodoDayTagEditActivity) target;
                String tag = (String) payload;
                int i = TodoDayTagEditActivity.DEFAULT_INDEX;
                
                if (!AppPreferences.isTodoDayFeatureEnabled(activity) || TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity).url)) {
                    AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        writableDatabase.delete("todo_day_tag", "name=?", new String[]{tag});
                        
                        Cursor cursor = writableDatabase.query(
                                "todo_day",
                                new String[]{"id", "tags"},
                                null, null, null, null, null
                        );
                        while (cursor.moveToNext()) {
                            String recordId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                            String tagsStr = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                            List<String> tagList = TodoDayTagEditActivity.splitTags(tagsStr);
                            
                            if (tagList.remove(tag)) {
                                ContentValues values = new ContentValues();
                                values.put("tags", TextUtils.join("|", tagList));
                                writableDatabase.update("todo_day", values, "id=?", new String[]{recordId});
                            }
                        }
                        cursor.close();
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                        helper.close();
                    }
                    // Runs after the transaction has ended, so the reloaded tags reflect the
                    // committed delete.
                    activity.loadTags();
                } else {
                    CallbackDispatcher3 callback = new CallbackDispatcher3(activity, tag, 5);
                    activity.loader.deleteTag(callback, tag);
                }
                return;
            }
        }
    }

    @Override
    public final void select(int index) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            // The Markdown editor's overflow menu. Actions are chosen by comparing the label
            // string at the chosen index; labels that are not listed do nothing. An index outside
            // the list throws.
            case 4: {
                MarkdownTestActivity activity = (MarkdownTestActivity) target;
                List<String> items = (List<String>) payload;
                int i = MarkdownTestActivity.ZERO;
                String item = items.get(index);
                
                if ("格式化".equals(item)) {
                    // Formatting opens MarkdownFormatActivity in mode 0 with request code 1003,
                    // and only when the editor holds non-blank text.
                    if (!TextUtils.isEmpty(((EditText) activity.binding.ivSetting).getText().toString().trim())) {
                        String content = ((EditText) activity.binding.ivSetting).getText().toString();
                        int defaultInt = MarkdownFormatActivity.DEFAULT_INT;
                        Intent intent = new Intent(activity, MarkdownFormatActivity.class);
                        intent.putExtra("mode", 0);
                        intent.putExtra("content", content);
                        activity.startActivityForResult(intent, 1003);
                    }
                    return;
                }
                if ("链接优化".equals(item)) {
                    String content = ((EditText) activity.binding.ivSetting).getText().toString();
                    if (!TextUtils.isEmpty(content.trim())) {
                        // The optimized text is used only to check whether any link would change.
                        // The intent (mode 1, request code 1004) carries the editor's current
                        // content.
                        String optimized = MarkdownUtils.autoLinkPlainText(content);
                        if (optimized.equals(content)) {
                            AppDataUtils.showLongToast(activity, "没有可优化的链接");
                        } else {
                            int defaultInt = MarkdownFormatActivity.DEFAULT_INT;
                            Intent intent = new Intent(activity, MarkdownFormatActivity.class);
                            intent.putExtra("mode", 1);
                            intent.putExtra("content", content);
                            activity.startActivityForResult(intent, 1004);
                        }
                    }
                    return;
                }
                if ("作者".equals(item)) {
                    String content = ((EditText) activity.binding.ivSetting).getText().toString();
                    // Any occurrence of "author:" in the text counts as an existing author, not
                    // just one inside front matter.
                    if (content.contains("author:")) {
                        AppDataUtils.showLongToast(activity, "已存在作者");
                        return;
                    }
                    GetTextPop getTextPop = new GetTextPop(activity, "添加作者");
                    // The dialog result arrives in validate case 5 together with this content
                    // snapshot.
                    MultiActionListener listener = new MultiActionListener(activity, content, 5);
                    getTextPop.setOkListener(listener);
                    getTextPop.showPopupWindow();
                    return;
                }
                if ("放弃编辑".equals(item)) {
                    // Discarding edits sets the flags and clears pending saves before finishing,
                    // so the progress shown by updateProgress matches the abandoned state.
                    activity.saving = true;
                    activity.editing = false;
                    activity.pendingSaves = 0;
                    activity.updateProgress();
                    activity.hideKeyboard();
                    activity.finish();
                    return;
                }
                return;
            }
            case 8: {
                ActivityHolder callback = (ActivityHolder) target;
                ArrayList<String> categories = (ArrayList<String>) payload;
                
                // Guards the index before get, unlike the other branches of this method, so a
                // stale position is ignored.
                if (index < 0 || index >= categories.size()) {
                    return;
                }
                
                String selectedCategory = categories.get(index);
                MovieActivity activity = (MovieActivity) callback.target;
                int defaultFlag = MovieActivity.defaultFlag;
                
                // Only a changed selection refreshes. "全部" is stored as an empty category, which
                // is the value passed to refreshParams and to the fragment's year filter.
                if (!activity.getCategory().equals(selectedCategory)) {
                    if ("全部".equals(selectedCategory)) {
                        selectedCategory = "";
                    }
                    activity.category = selectedCategory;
                    activity.refreshParams();
                    if (activity.categoryFragment != null) {
                        activity.categoryFragment.setYearFilter(activity.category);
                    }
                }
                return;
            }
            case 11: {
                PredictionActivity activity = (PredictionActivity) target;
                List<String> strains = (List<String>) payload;
                int[] months = PredictionActivity.VALUES;
                // The chosen label is stored in bloggerName and shown in tvType; nothing is
                // reloaded here.
                String selectedStrain = strains.get(index);
                activity.bloggerName = selectedStrain;
                activity.binding.tvType.setText(selectedStrain);
                return;
            }
            case 14: {
                TodoDayActivity activity = (TodoDayActivity) target;
                String text = (String) payload;
                int zero = TodoDayActivity.ZERO;
                
                // Indices 0, 1 and 2 map to repeat modes 0, 1 and 2; any other index keeps the
                // default mode 3.
                int repeatMode = 3;
                switch (index) {
                    case 0:
                        repeatMode = 0;
                        break;
                    case 1:
                        repeatMode = 1;
                        break;
                    case 2:
                        repeatMode = 2;
                        break;
                }
                
                String searchKey = activity.searchKeyword;
                List<String> searchTokens = new ArrayList<>();
                // The token list starts with a single null entry and goes to the StepValues
                // callback together with the text, repeat mode and keyword.
                searchTokens.add(null);
                
                androidx.appcompat.widget.StepValues callback = new androidx.appcompat.widget.StepValues(
                        activity, text, searchTokens, repeatMode, searchKey, null);
                activity.todoRepository.queryTodoDaysByDate(callback, searchKey);
                // The keyword is cleared right after the query starts; the callback already holds
                // its own copy from construction.
                activity.searchKeyword = "";
                return;
            }
            case 18: {
                TravelPlanDetailSettingActivity activity = (TravelPlanDetailSettingActivity) target;
                String text = (String) payload;
                List<String> entries = TravelPlanDetailSettingActivity.mapKeys;
                
                // The index goes into the static mapKeys list; the payload holds the currently
                // selected key. Nothing is saved when the same key is chosen again.
                String selectedMap = (String) TravelPlanDetailSettingActivity.mapKeys.get(index);
                if (!text.equals(selectedMap)) {
                    Context context = activity.getApplicationContext();
                    TravelPlanConfigBean config = AppPreferences.getTravelPlanConfig(context);
                    config.setDefaultMap(selectedMap);
                    AppPreferences.saveTravelPlanConfig(context, config);
                    
                    // Update UI
                    String mapKey = AppPreferences.getTravelPlanConfig(activity.getApplicationContext()).getDefaultMap();
                    if (TextUtils.isEmpty(mapKey)) mapKey = "all";
                    String displayText = "全部";
                    if (!"all".equals(mapKey)) {
                        String[][] mapProviders = AppUtils.mapAppProviders;
                        // only the first three providers are searched; no match falls back to the first one
                        String[] provider = mapProviders[0];
                        // Each provider row holds the key in column 0 and the display label in
                        // column 1. If mapKey equals mapProviders[2][0], the subtitle shows
                        // mapProviders[2][1].
                        for (int i = 0; i < 3; i++) {
                            if (mapProviders[i][0].equals(mapKey)) {
                                provider = mapProviders[i];
                                break;
                            }
                        }
                        displayText = provider[1];
                    }
                    activity.binding.subtitle.setText(displayText);
                }
                return;
            }
            case 19: {
                TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) target;
                List<String> modes = (List<String>) payload;
                
                String selectedMode = modes.get(index);
                // Two labels map to the attribute types "place" and "info"; any other label sets
                // "none" before the view is rebuilt.
                if ("按地区".equals(selectedMode)) {
                    activity.attrType = "place";
                } else if ("按信息".equals(selectedMode)) {
                    activity.attrType = "info";
                } else {
                    activity.attrType = "none";
                }
                activity.updateAttrView();
                return;
            }
            default: {
                WorkoutPlanAddActivity activity = (WorkoutPlanAddActivity) target;
                List<String> parts = (List<String>) payload;
                String selectedPart = null;
                
                // Index 0 is the "no filter" entry, so the filter stays null. Any other index
                // filters by that body part.
                if (index != 0) {
                    int defaultIndex = WorkoutPlanAddActivity.DEFAULT_INDEX;
                    selectedPart = parts.get(index);
                }
                activity.lastText = selectedPart;
                
                if (selectedPart == null) {
                    ((TextView) activity.binding.actionViewF).setText("筛选部位");
                    ((TextView) activity.binding.actionViewF).setTextColor(activity.getColor(R.color.color_title_4));
                } else {
                    ((TextView) activity.binding.actionViewF).setText(selectedPart);
                    ((TextView) activity.binding.actionViewF).setTextColor(activity.getColor(R.color.color_title_2));
                }
                
                if (activity.lastText == null) {
                    // Clearing the filter shows all actions again and keeps the current selection
                    // as it is.
                    activity.actionAdapter.setNewInstance(activity.allActions);
                } else {
                    List<WorkoutActionBean> filtered = new ArrayList<>();
                    // Keeps the actions whose body part equals the chosen part exactly.
                    for (WorkoutActionBean action : (ArrayList<WorkoutActionBean>) activity.allActions) {
                        if (activity.lastText.equals(action.getBodyPart())) {
                            filtered.add(action);
                        }
                    }
                    
                    Set<Integer> filteredIds = new HashSet<>();
                    for (WorkoutActionBean action : filtered) {
                        filteredIds.add(action.getId());
                    }
                    
                    // keep only selections that are still visible after filtering
                    List<Integer> selectedIds = new ArrayList<>();
                    StockScenarioAdapter adapter = activity.actionAdapter;
                    
                    // selectedPositions holds action ids, which are compared with filteredIds. It
                    // is copied before the loop because the live set is cleared afterwards. With
                    // selection {3, 7} and visible ids {7, 9}, the selection becomes {7}.
                    for (Integer id : new ArrayList<Integer>(adapter.selectedPositions)) {
                        if (filteredIds.contains(id)) {
                            selectedIds.add(id);
                        }
                    }
                    
                    StockScenarioAdapter adapter2 = activity.actionAdapter;
                    adapter2.selectedPositions.clear();
                    adapter2.selectedPositions.addAll(selectedIds);
                    adapter2.notifyDataSetChanged();
                    
                    // The filtered list is installed after the selection has been pruned and the
                    // adapter notified.
                    activity.actionAdapter.setNewInstance((List) filtered);
                }
                return;
            }
        }
    }

    public final void onPickerOption(int index) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            // Kind 0: the payload already holds the shared image Uris. Index 0 picks a folder to
            // store them in, index 1 opens EmotionAddActivity with them as "images", and any other
            // index is ignored.
            case 0: {
                MainActivity activity = (MainActivity) target;
                ArrayList<Uri> uris = (ArrayList<Uri>) payload;
                boolean z = MainActivity.isForeground;
                
                if (index == 0) {
                    FileManagerActivity.startChooseFolder(activity, uris);
                } else if (index == 1) {
                    int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                    Intent intent = new Intent(activity, EmotionAddActivity.class);
                    intent.putParcelableArrayListExtra("images", uris);
                    activity.startActivity(intent);
                }
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                Intent intent = (Intent) payload;
                boolean z = MainActivity.isForeground;
                
                if (index == 0) {
                    // The default kind keeps the whole share Intent and reads the Uris from its
                    // EXTRA_STREAM extra only after a choice is made. A missing or empty list does
                    // nothing.
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (uris != null && !uris.isEmpty()) {
                        FileManagerActivity.startChooseFolder(activity, uris);
                    }
                } else if (index == 1) {
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    if (uris != null && !uris.isEmpty()) {
                        int defaultValue = EmotionAddActivity.DEFAULT_VALUE;
                        Intent emotionIntent = new Intent(activity, EmotionAddActivity.class);
                        emotionIntent.putParcelableArrayListExtra("images", uris);
                        activity.startActivity(emotionIntent);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onPositionChosen(int index) {
        // The index is the chosen year. Values of 0 or less leave the fragment's year unchanged,
        // and refreshYear only runs when the year actually changes.
        TodoDayActivity activity = (TodoDayActivity) target;
        TodoDayYearFragment fragment = (TodoDayYearFragment) payload;
        int zero = TodoDayActivity.ZERO;
        
        if (index > 0) {
            if (index != fragment.year) {
                fragment.year = index;
                fragment.refreshYear();
            }
        }
        
        // Runs in every case, so the activity's calendar and title follow the fragment's first day
        // of the year even when the year was not changed.
        activity.currentCalendar = fragment.getFirstDayOfYear();
        activity.refreshTitle();
    }

    @Override
    public final boolean matches(String text, String target) {
        TodoDayTagEditActivity activity = (TodoDayTagEditActivity) this.target;
        CountedPair pair = (CountedPair) payload;
        int defaultIndex = TodoDayTagEditActivity.DEFAULT_INDEX;
        
        String processedText = text == null ? "" : text.trim();
        boolean isEmpty = TextUtils.isEmpty(processedText);
        
        boolean result = false;
        if (isEmpty) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入标签");
        } else {
            // The duplicate check runs only when the name changes, so keeping the name while
            // changing only the colour is allowed.
            if (!pair.first.equals(processedText)) {
                boolean isUnique = true;
                for (CountedPair existing : activity.tagList) {
                    if (processedText.equals(existing.first)) {
                        isUnique = false;
                        break;
                    }
                }
                if (!isUnique) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "该标签已存在");
                    return false;
                }
            }
            
            boolean useCloud = AppPreferences.isTodoDayFeatureEnabled(activity) && 
                             !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(activity).url);
            
            String oldName = pair.first;
            if (useCloud) {
                // Cloud path: the new name and colour go to the loader together with the old name.
                // True is returned as soon as the request starts; RecordingController kind 22
                // handles the response.
                CountedPair oldPair = new CountedPair(processedText, target);
                RecordingController callback = new RecordingController(activity, 22, oldName, processedText);
                activity.loader.updateTag(oldPair, callback, oldName);
            } else {
                AppDatabaseHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Renaming updates the tag row's name and colour, then rewrites the records
                    // through renameTagInDatabase in the same transaction. An unchanged name only
                    // updates the colour.
                    if (!oldName.equals(processedText)) {
                        ContentValues cv = new ContentValues();
                        cv.put("name", processedText);
                        cv.put("color", target);
                        db.update("todo_day_tag", cv, "name=?", new String[]{oldName});
                        TodoDayTagEditActivity.renameTagInDatabase(db, oldName, processedText);
                    } else {
                        ContentValues cv = new ContentValues();
                        cv.put("color", target);
                        db.update("todo_day_tag", cv, "name=?", new String[]{oldName});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    helper.close();
                }
                // Reloads tags after the transaction ends, so the list shows the committed rename
                // or colour change.
                activity.loadTags();
            }
            result = true;
        }
        return result;
    }

    @Override
    public final void onCancel() {
        TravelTicketActivity activity = (TravelTicketActivity) target;
        OkOrCancelPop pop = (OkOrCancelPop) payload;
        int defaultIndex = TravelTicketActivity.DEFAULT_INDEX;
        // Closes the confirm pop before finishing the activity.
        pop.dismiss(true);
        activity.finish();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 22: {
                DayEventGroupAdapter groupAdapter = (DayEventGroupAdapter) target;
                DayHeaderAdapter childAdapter = (DayHeaderAdapter) payload;
                // Clicks are ignored when the group adapter has no shared listener. Otherwise the
                // child adapter's row at the clicked position is opened through the listener's
                // owner.
                TimelineListener listener = groupAdapter.sharedState;
                if (listener != null) {
                    OneDayBean item = (OneDayBean) childAdapter.getData().get(position);
                    int defaultValue = CalendarTimelineDayFragment.DEFAULT_VALUE;
                    listener.owner.openItem(item);
                }
                return;
            }
            case 26: {
                MultiItemAdapter3 adapter3 = (MultiItemAdapter3) target;
                MultiTypeAdapter4 multiAdapter = (MultiTypeAdapter4) payload;
                
                CategoryBean category = (CategoryBean) multiAdapter.getData().get(position);
                // Placeholder cells and missing items are ignored, as are clicks when there is no
                // secondary callback.
                if (category != null && !category.isPlaceholder) {
                    MultiCallback callback = (MultiCallback) adapter3.secondary;
                    if (callback != null) {
                        IconCalendarYearFragment fragment = (IconCalendarYearFragment) callback.target;
                        
                        // Requires the fragment to be attached, since the context is needed for
                        // the toast and the pop. With no icons defined, the user is asked to add
                        // one first.
                        if (fragment.getContext() != null) {
                            if (fragment.items.isEmpty()) {
                                AppDataUtils.showLongToast(fragment.getContext(), "请先添加图标");
                            } else {
                                Context context = fragment.getContext();
                                IconCalendarBean iconCalendar = fragment.calendar;
                                ArrayList history = fragment.items;
                                // A cell with a record shows the remove button and pre-fills its
                                // notes and icon id; an empty cell opens with both blank.
                                boolean hasRecord = category.record != null;
                                String notes = category.record == null ? "" : category.record.getNotes();
                                String iconId = category.record != null ? category.record.getIconCalendarIconId() : "";
                                
                                IconCalendarRecordEditPop pop = new IconCalendarRecordEditPop(context);
                                pop.calendar = iconCalendar;
                                pop.iconList = history;
                                pop.showRemoveButton = hasRecord;
                                pop.notes = notes;
                                pop.selectedIconId = iconId;
                                // Icon picks go to ActionDispatcher kind 17 and removal goes to
                                // DispatchTask kind 6, each holding the fragment and the clicked
                                // cell.
                                pop.setOnIconClickListener(new ActionDispatcher(fragment, category, 17));
                                pop.setOnRemoveClick(new DispatchTask(fragment, category, 6));
                                
                                fragment.getActivity();
                                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                                Boolean enabled = Boolean.TRUE;
                                com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                                // The pop uses a shadowed background, is destroyed on dismiss and
                                // closes on back press.
                                popupInfo.hasShadowBg = enabled;
                                popupInfo.isDestroyOnDismiss = true;
                                popupInfo.isDismissOnBackPressed = enabled;
                                pop.popupInfo = popupInfo;
                                pop.show();
                            }
                        }
                    }
                }
                return;
            }
            case 27: {
                MultiTypeAdapter typeAdapter = (MultiTypeAdapter) target;
                MedicineSelectAdapter medicineAdapter = (MedicineSelectAdapter) payload;
                
                // Toggling only happens in detail mode. The clicked medicine's id is flipped in
                // two places: the outer adapter's rightValue list and the inner adapter's
                // selectedIds set.
                if (typeAdapter.showDetails) {
                    MedMedicineBean medicine = (MedMedicineBean) medicineAdapter.getData().get(position);
                    int id = medicine != null ? medicine.getId() : 0;
                    
                    // Ids of 0 or less, including a null item, are not toggled in the list.
                    if (id > 0) {
                        List<Integer> selectedIds = (List<Integer>) typeAdapter.rightValue;
                        if (selectedIds.contains(id)) {
                            // Integer.valueOf makes remove work by value, not by index. With [5,
                            // 8], tapping id 5 leaves [8], while remove(5) as an int would address
                            // index 5.
                            selectedIds.remove(Integer.valueOf(id));
                        } else {
                            selectedIds.add(id);
                        }
                    }
                    
                    if (medicine != null) {
                        HashSet selectedMedicineIds = medicineAdapter.selectedIds;
                        if (selectedMedicineIds.contains(medicine.getId())) {
                            selectedMedicineIds.remove(medicine.getId());
                        } else {
                            selectedMedicineIds.add(medicine.getId());
                        }
                        medicineAdapter.notifyDataSetChanged();
                    }
                }
                
                // The select listener is notified on every click, with or without detail mode, and
                // may receive null if the row has no item.
                MedicineSelectListener listener = (MedicineSelectListener) typeAdapter.leftValue;
                if (listener != null) {
                    MedMedicineBean medicine = (MedMedicineBean) medicineAdapter.getData().get(position);
                    listener.onMedicineSelected(medicine);
                }
                return;
            }
            default: {
                MultiTypeItemAdapter groupAdapter = (MultiTypeItemAdapter) target;
                BaseViewHolder holder = (BaseViewHolder) payload;
                
                // Removes a tapped tag chip from its group's selection. The holder's position
                // locates the group row in the activity's adapter.
                TagItem tag = (TagItem) ((TagChipAdapter) adapter).getData().get(position);
                int bindingPosition = holder.getBindingAdapterPosition();
                
                if (tag != null) {
                    OutfitFormulaAddHandler handler = (OutfitFormulaAddHandler) groupAdapter.payload;
                    
                    // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound; the
                    // click is then ignored.
                    if (handler != null && bindingPosition != -1) {
                        OutfitFormulaAddActivity activity = handler.activity;
                        GroupedSelection group = (GroupedSelection) activity.adapter.getData().get(bindingPosition);
                        
                        if (group != null) {
                            ArrayList items = group.items;
                            // items and selected are kept index-aligned, so the same index is
                            // removed from both. With items ["red", "blue"], tapping "blue"
                            // removes index 1 from each before the row is redrawn.
                            int index = items.indexOf(tag.name);
                            
                            if (index >= 0) {
                                items.remove(index);
                                group.selected.remove(index);
                                activity.adapter.notifyItemChanged(bindingPosition);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        app.adapter.MultiTypeItemAdapter itemAdapter = (app.adapter.MultiTypeItemAdapter) target;
        NamedList2 items = (NamedList2) payload;
        
        // Only clicks on the cover image act, and only when the adapter's context is an Activity.
        if (view.getId() == R.id.iv_cover && itemAdapter.getContext() instanceof Activity) {
            List<EvaluateBean> evalList = items.items;
            EvaluateBean item = (evalList == null ? null : evalList).get(position);
            String cover = item.getCover();
            
            if (cover.startsWith("android://")) {
                List<EvaluateBean> evalList2 = items.items;
                List<EvaluateBean> list = evalList2 != null ? evalList2 : null;
                EvaluateBean evalBean = list.get(position);
                ArrayList<String> imageUrls = new ArrayList<>(Collections.singletonList(evalBean.getCover()));
                
                Activity activity = (Activity) itemAdapter.getContext();
                ImageListActivity.start(activity, imageUrls, 1);
            }
        }
    }
}
