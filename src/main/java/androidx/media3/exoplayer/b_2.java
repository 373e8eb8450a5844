/*
 * One callback type whose behavior is chosen by the mode in a, with c, d and b holding what that
 * mode needs: usually a payload, an owner screen and a flag. Success and failure from the
 * implemented callback interfaces arrive in onSuccess and onError3, which switch on the mode and
 * pass list results to i and void results to h. A mode 9 object works as a serial save queue: g
 * starts the head item and wraps it in a mode 8 callback, whose j or failure path removes the item
 * and calls g again. Mode 15 wires four digit fields into a PIN entry.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.ImportCallback;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.ContactAddActivity;
import com.quasavik.mylibrary.activity.GoodsActivity;
import com.quasavik.mylibrary.activity.MarkdownActionHandler;
import com.quasavik.mylibrary.activity.MarkdownLoadCallback;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.EmotionDetailCenterPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.ProgressCallback;
import com.quasavik.mylibrary.widget.StringListener;

import app.adapter.Row;
import app.adapter.SupplementItem;
import app.cloud2.PendingCallback;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionCallback;
import app.family.HabitCalendarFragment;
import app.holder.TaggedCallback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import travel.plan.CallbackAdapter;
import app.supplement.SupplementCallback;
import app.sync.ResultCallback;
import app.habit.task.ResultListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public final class b_2 implements ResultCallback, app.sync2.ResultCallback, com.quasavik.mylibrary.data.ResultListener, DataCallback, ResultListener, SupplementCallback, EmotionCallback {
    /**
     * Mode code set by the constructor; every switch in this class reads it to decide which owner
     * types c and d are cast to.
     */
    public int a;
    /**
     * Mode data, for example the pending item in mode 8, the ArrayDeque in mode 9, the Context in
     * mode 13 or the four EditText fields in mode 15.
     */
    public final Object c;
    /**
     * Owner or listener; a mode 8 callback keeps its queue here and a mode 9 queue keeps its
     * MarkdownActionHandler.
     */
    public Object d;
    /**
     * Mode flag: busy for a mode 9 queue, already finished for a mode 8 callback, the favorite
     * value in mode 4, the value passed on to the habit and supplement handlers in modes 10 and
     * 11, and in mode 13 whether the weekly limit on update checks applies.
     */
    public boolean b;

    public b_2(Object owner, Object data, boolean flag, int mode) {
        this.a = mode;
        this.d = owner;
        this.c = data;
        this.b = flag;
    }
    /**
     * Mode 14, which keeps only an ArrayList in c.
     */
    public b_2() {
        this(14, 0);
    }

    /**
     * Same assignments as the constructor above; only the order of the flag and data parameters
     * differs.
     */
    public b_2(Object owner, boolean flag, Object data, int mode) {
        this.a = mode;
        this.d = owner;
        this.b = flag;
        this.c = data;
    }

    /**
     * Builds the per-item callback for a mode 9 queue; b starts false, so the first j call or
     * failure completes the item.
     */
    public b_2(b_2 queue, PendingCallback pending) {
        this.a = 8;
        this.d = queue;
        this.c = pending;
    }
    /**
     * Creates an idle save queue: an empty ArrayDeque in c and b false, so a g call can start work
     * as soon as items are present.
     */
    public b_2(MarkdownActionHandler handler) {
        this.a = 9;
        this.c = new ArrayDeque();
        this.d = handler;
    }
    public b_2(String first, String second, boolean flag) {
        this.a = 7;
        this.b = flag;
        this.c = first;
        this.d = second;
    }
    /**
     * Mode 13 state for d: the Context for preferences, the flag that enables the weekly limit,
     * and a ProgressCallback.
     */
    public b_2(Context context, boolean flag, ProgressCallback progressCallback) {
        this.a = 13;
        this.c = context;
        this.b = flag;
        this.d = progressCallback;
    }
    /**
     * Any mode other than 14 gets a weakly keyed set in c, whose entries can be collected once
     * nothing else references them, plus an ArrayList in d; mode 14 gets only the list in c.
     */
    public b_2(int mode, int variant) {
        this.a = mode;
        if (mode != 14) {
            this.c = Collections.newSetFromMap(new WeakHashMap());
            this.d = new ArrayList();
            return;
        }
        this.c = new ArrayList();
    }
    public b_2(View view, StringListener listener) {
        int index = 0;
        this.a = 15;
        this.b = false;
        this.d = listener;
        // The four digit fields, in the order in which c joins their text.
        EditText[] editTexts = {view.findViewById(R.id.et_num_1), view.findViewById(R.id.et_num_2), view.findViewById(R.id.et_num_3), view.findViewById(R.id.et_num_4)};
        this.c = editTexts;
        while (true) {
            EditText[] digitFields = (EditText[]) this.c;
            if (index < digitFields.length) {
                EditText editText = digitFields[index];
                // Each field gets focus, text and key listeners, and the text and key listeners
                // receive this object together with the field's index.
                editText.setOnFocusChangeListener(new com.google.android.material.datepicker.CodeDigitFocusListener(editText, 4));
                editText.addTextChangedListener(new com.quasavik.mylibrary.widget.PinDigitWatcher(this, index));
                editText.setOnKeyListener(new com.quasavik.mylibrary.widget.BackspaceFocusListener(this, editText, index));
                index++;
            } else {
                return;
            }
        }
    }
    /**
     * Joins the text of the four fields in order and reports it to the StringListener in d only
     * when every field has content; a partial code such as 1, 2, blank, 4 produces no callback.
     */
    public static void c(b_2 callback) {
        StringBuilder sb = new StringBuilder();
        for (EditText editText : (EditText[]) callback.c) {
            if (editText.getText().length() == 0) {
                return;
            }
            sb.append((Object) editText.getText());
        }
        // A null listener is allowed and just skips the report.
        StringListener listener = (StringListener) callback.d;
        if (listener != null) {
            listener.onValueChanged(sb.toString());
        }
    }
    /**
     * The callback interfaces that name their failure method onError take the same path.
     */
    @Override
    public final void onError(String err) {
        onError3(err);
    }

    @Override
    public final void onError3(String err) {
        switch (this.a) {
            case 4:
                HabitUtils.logError("AI对话更新失败: " + err);
                AppDataUtils.showLongToast(((AIMessageActivity) this.d).getApplicationContext(), "操作失败");
                return;
            case 5:
                AppDataUtils.showLongToast(((ContactAddActivity) this.d).getApplicationContext(), err);
                return;
            case 6:
                AppDataUtils.showLongToast((GoodsActivity) this.d, err);
                return;
            // Failure of a queued save: marks this item done, removes it from the queue and frees
            // the queue, then starts the next item with g, so one failed save does not stall the
            // rest.
            case 8:
                // The done flag turns a second failure or a late j call into a no-op, so the queue
                // head is removed only once.
                if (!this.b) {
                    this.b = true;
                    ((ArrayDeque) ((b_2) this.d).c).remove();
                    b_2 queue = (b_2) this.d;
                    queue.b = false;
                    MarkdownActionHandler markdownActionHandler = (MarkdownActionHandler) queue.d;
                    int zero = MarkdownTestActivity.ZERO;
                    MarkdownTestActivity markdownTestActivity = markdownActionHandler.activity;
                    // The counter is clamped at zero, so an extra decrement cannot make it
                    // negative.
                    markdownTestActivity.pendingSaves = Math.max(0, markdownTestActivity.pendingSaves - 1);
                    markdownTestActivity.updateProgress();
                    AppDataUtils.showLongToast(markdownTestActivity.getApplicationContext(), err);
                    ((b_2) this.d).g();
                    return;
                }
                return;
            // When a habit load fails, the fragment still receives an empty list by the same two
            // paths that a successful result takes in i.
            case 10:
                if (TextUtils.isEmpty(((UserSession) this.c).userId)) {
                    HabitCalendarFragment.handleHabitList((HabitCalendarFragment) this.d, new ArrayList(), this.b, false, false);
                } else {
                    HabitCalendarFragment habitCalendarFragment = (HabitCalendarFragment) this.d;
                    UserSession userSession = (UserSession) this.c;
                    boolean refresh = this.b;
                    ArrayList habits = new ArrayList();
                    int defaultValue = HabitCalendarFragment.DEFAULT_VALUE;
                    habitCalendarFragment.requestHabits(userSession, true, refresh, habits);
                }
                return;
            case 11:
                // requireContext throws when the fragment is not attached, so the toast is shown
                // only while the fragment is added.
                if (((SupplementHomeFragment) ((TaggedCallback) this.d).owner).isAdded()) {
                    AppDataUtils.showLongToast(((SupplementHomeFragment) ((TaggedCallback) this.d).owner).requireContext(), err);
                    return;
                }
                return;
            default:
                AppDataUtils.showLongToast(((EmotionDetailCenterPop) this.d).context, err);
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.a) {
            case 4:
                h((Void) result);
                return;
            case 5:
                ContactBean contactBean = (ContactBean) result;
                // With the flag set and the activity's contactName different from the saved name
                // in c, mentions of the old name are rewritten, but only while
                // isContactFeatureEnabled returns false.
                if (this.b) {
                    ContactAddActivity contactActivity = (ContactAddActivity) this.d;
                    if (!contactActivity.contactName.equals((String) this.c) && !AppPreferences.isContactFeatureEnabled(contactActivity.getApplicationContext())) {
                        ContactAddActivity renamedActivity = (ContactAddActivity) this.d;
                        String oldName = renamedActivity.contactName;
                        String newName = (String) this.c;
                        com.bumptech.glide.d_2.createEmotionProvider(renamedActivity.getApplicationContext()).addEmotionComment(new com.quasavik.mylibrary.activity.MultiCallback(renamedActivity, 0), oldName, newName);
                        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(renamedActivity.getApplicationContext());
                        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                        // Both UPDATE statements replace the text "@old " with "@new ", so
                        // renaming Ann to Bo turns "pay @Ann back" into "pay @Bo back"; the helper
                        // is closed whether or not an update throws.
                        try {
                            // Names are bound as arguments so quotes in a name cannot break the statement
                            writableDatabase.execSQL("UPDATE bill_pay SET remark = REPLACE(remark, ?, ?) WHERE remark LIKE ?",
                                    new Object[]{"@" + oldName + " ", "@" + newName + " ", "%@" + oldName + " %"});
                            writableDatabase.execSQL("UPDATE todo_day SET name = REPLACE(name, ?, ?) WHERE name LIKE ?",
                                    new Object[]{"@" + oldName + " ", "@" + newName + " ", "%@" + oldName + " %"});
                            appDatabaseHelper.close();
                        } catch (Throwable error) {
                            appDatabaseHelper.close();
                            throw error;
                        }
                    }
                }
                // Every successful save, renamed or not, shows the toast, posts a
                // ContactEventBean, posts the flag state and closes the screen.
                AppDataUtils.showLongToast(((ContactAddActivity) this.d).getApplicationContext(), "保存成功");
                EventBus.getDefault().post(new ContactEventBean());
                UiHelper.postFlagState(EventBus.getDefault());
                ((ContactAddActivity) this.d).finish();
                return;
            // List results for modes 6, 10 and 11 go to i, which switches on the mode again.
            case 6:
                i((List) result);
                return;
            case 10:
                i((List) result);
                return;
            case 11:
                i((List) result);
                return;
            // Mode 4 and the remaining modes carry no result and go to h.
            default:
                h((Void) result);
                return;
        }
    }
    /**
     * Mode 13 update check: with b set, the request goes out only once 604800000 ms (7 days) have
     * passed since the stored updateTime; with b false it always goes out. A missing updateTime
     * reads as 0, so the first check always passes.
     */
    public final void d() {
        int[] colors = AppPreferences.lightTypeColors;
        long lastUpdate = PrefsStore.getInstance((Context) this.c).prefs.getLong("updateTime", 0L);
        if (System.currentTimeMillis() - lastUpdate >= 604800000L || !this.b) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            // The base comes from the update.url system property, with a built-in default, and
            // version_android.json is appended to it.
            requestBuilder.url(System.getProperty("update.url", "https://updates.example/") + "version_android.json");
            // The call is asynchronous, and its result goes to a CallbackAdapter built with this
            // object and tag 5.
            client.newCall(requestBuilder.build()).enqueue(new CallbackAdapter(this, 5));
        }
    }
    /**
     * Starts the head item when the queue is idle. The item is not removed here; the mode 8
     * callback removes it in j or on failure, so that callback must finish every started item or
     * the queue stays busy.
     */
    public final void g() {
        if (this.b) return;
        final PendingCallback next = (PendingCallback) ((ArrayDeque) this.c).peek();
        if (next == null) return;

        // The queue is marked busy before any work starts, so a nested g call returns at once.
        this.b = true;
        b_2 callback = new b_2(this, next);

        MultiActionListener actionTriple = next.repository;
        MarkdownTestActivity activity = (MarkdownTestActivity) actionTriple.target;
        RecordingController payload = (RecordingController) actionTriple.payload;

        // While the activity is saving, the item is completed without a write.
        if (activity.saving) {
            callback.j();
            return;
        }

        // A missing note is looked up in the activity's cacheMap by the key in payload.value.
        if (payload.payload == null) {
            payload.payload = (NoteBean) activity.cacheMap.get((String) payload.value);
        }

        // With no note and no text there is nothing to save.
        if (payload.payload == null && TextUtils.isEmpty((String) payload.target)) {
            callback.j();
            return;
        }

        // Text equal to the note's current content completes the item without a write.
        if (payload.payload != null && ((String) payload.target).equals(((NoteBean) payload.payload).content)) {
            callback.j();
        } else if (payload.payload != null) {
            // An existing note with changed text is saved through performSave, which receives the
            // callback.
            activity.performSave(payload, 0, callback);
        } else {
            // With text but no note, a category is created first, and MarkdownLoadCallback
            // continues with the same callback.
            activity.repository.createNoteCategory(new MarkdownLoadCallback(callback, payload, activity), "日记");
        }
    }

    public final void i(List list) {
        switch (this.a) {
            case 6:
                new GoodsDetailPop((GoodsActivity) this.d, (GoodsBean) this.c, list, new ImportCallback(this, 0), this.b).show();
                return;
            case 10:
                // Each habit is stamped with the fragment's currentUserId before it is passed on.
                ArrayList habits = new ArrayList();
                for (HabitV2Bean habitV2Bean : (List<HabitV2Bean>) list) {
                    habitV2Bean.setUserId(((HabitCalendarFragment) this.d).currentUserId);
                    habits.add(habitV2Bean);
                }
                // An empty session userId sends the list straight to handleHabitList; otherwise
                // requestHabits receives the list collected so far.
                if (TextUtils.isEmpty(((UserSession) this.c).userId)) {
                    HabitCalendarFragment.handleHabitList((HabitCalendarFragment) this.d, habits, this.b, false, false);
                } else {
                    HabitCalendarFragment habitCalendarFragment = (HabitCalendarFragment) this.d;
                    UserSession userSession = (UserSession) this.c;
                    boolean refresh = this.b;
                    int defaultValue = HabitCalendarFragment.DEFAULT_VALUE;
                    habitCalendarFragment.requestHabits(userSession, true, refresh, habits);
                }
                return;
            default:
                // Results are dropped if the fragment is no longer added.
                if (((SupplementHomeFragment) ((TaggedCallback) this.d).owner).isAdded()) {
                    // Logs are keyed by supplement id and slot index, such as "12_0", so each slot
                    // below finds its log with one lookup.
                    HashMap logsByKey = new HashMap();
                    for (SupplementIntakeLogBean intakeLog : (List<SupplementIntakeLogBean>) list) {
                        logsByKey.put(intakeLog.getSupplementId() + "_" + intakeLog.getSlotIndex(), intakeLog);
                    }
                    ArrayList items = new ArrayList();
                    String[] defaultSlots = {"早上", "中午", "晚上"};
                    for (SupplementItemBean supplementItemBean : (List<SupplementItemBean>) this.c) {
                        String timeSlots = supplementItemBean.getTimeSlots();
                        // An empty or null timeSlots value gives a single default slot; otherwise
                        // the slot names are comma separated.
                        String[] slots = (timeSlots == null || timeSlots.isEmpty()) ? new String[]{"早上"} : timeSlots.split(",");
                        ArrayList rows = new ArrayList();
                        // Slots run from 0 below frequency but stop at the number of names:
                        // timeSlots "A,,B" with frequency 4 yields slots 0, 1 and 2, and the blank
                        // name at slot 1 takes the default for index 1.
                        for (int slot = 0; slot < supplementItemBean.getFrequency(); slot++) {
                            if (slot < slots.length) {
                                String slotName = slots[slot].trim();
                                if (slotName.isEmpty()) {
                                    // Default names are picked by slot index, capped at the last
                                    // of the three.
                                    slotName = defaultSlots[Math.min(slot, 2)];
                                }
                                SupplementIntakeLogBean intakeLog = (SupplementIntakeLogBean) logsByKey.get(supplementItemBean.getId() + "_" + slot);
                                boolean taken = intakeLog != null;
                                // A slot that has a log is marked taken and keeps the log's id;
                                // otherwise its id is 0.
                                rows.add(new Row(slot, intakeLog != null ? intakeLog.getId() : 0, slotName, taken));
                            }
                        }
                        // Supplements that end up with no slots are left out of the list.
                        if (!rows.isEmpty()) {
                            items.add(new SupplementItem(supplementItemBean.getId(), supplementItemBean.getName(), supplementItemBean.getMyDailyDose(), supplementItemBean.getUnit(), rows, false));
                        }
                    }
                    SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) ((TaggedCallback) this.d).owner;
                    supplementHomeFragment.intakeAdapter.setList(items);
                    SupplementHomeFragment.finishLoading(supplementHomeFragment, this.b);
                    supplementHomeFragment.updateSummary();
                }
                return;
        }
    }

    public final void h(Void unused) {
        switch (this.a) {
            case 4:
                AIMessageBean message = (AIMessageBean) this.c;
                boolean favorite = this.b;
                message.setFavorite(favorite);

                // Refresh the changed row in the list
                int index = ((AIMessageActivity) this.d).chatAdapter.getData().indexOf(message);
                // indexOf returns -1 when the message is no longer in the adapter, and then no row
                // is refreshed.
                if (index >= 0) {
                    ((AIMessageActivity) this.d).chatAdapter.notifyItemChanged(index);
                }

                // Show feedback
                AppDataUtils.showLongToast(((AIMessageActivity) this.d).getApplicationContext(),
                        favorite ? "已收藏" : "已取消收藏");
                return;
            // In the other modes, the flag b is written to the popup's emotion, and the ImageView
            // in c shows the matching icon.
            default:
                ((EmotionDetailCenterPop) this.d).emotion.setFavorite(this.b);
                ((ImageView) this.c).setImageResource(this.b ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
                return;
        }
    }

    /**
     * Finishes a queued item successfully, with the b guard turning repeat calls into no-ops. The
     * head is removed and the queue freed before the item's task runs and before g starts the next
     * item, so the task already sees an idle queue.
     */
    public final void j() {
        if (this.b) {
            return;
        }
        this.b = true;
        ((ArrayDeque) ((b_2) this.d).c).remove();
        ((b_2) this.d).b = false;

        // The task is optional; a null task just moves on to the next item.
        Runnable runnable = ((PendingCallback) this.c).task;
        if (runnable != null) {
            runnable.run();
        }

        ((b_2) this.d).g();
    }
}
