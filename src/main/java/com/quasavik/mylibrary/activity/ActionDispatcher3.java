/*
 * Routes many unrelated UI and data callbacks through one object. Each instance pairs a target,
 * which is an activity or a holder object leading to one, with an integer kind. Most interface
 * methods cast the target to the class that kind expects before acting. Loader results arrive in
 * onSuccess, which forwards them by kind to onNoteLoaded, onListLoaded or onActionDone, and
 * onError3 funnels into onError. The handlers write SQLite rows through AppDatabaseHelper, change
 * preferences, refresh adapters and post EventBus events so subscribers can reload. A kind that
 * does not match its target's class fails with a ClassCastException at the first cast.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BlankBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.ModuleInfoBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.bean.message.NotificationDataEventBean;
import com.quasavik.mylibrary.bean.message.NotificationSettingEventBean;
import com.quasavik.mylibrary.bean.project.ProjectTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.ClassPickListener;
import com.quasavik.mylibrary.pop.ContactLookupCallback;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.ProjectTaskClickListener;
import com.quasavik.mylibrary.pop.ProjectTaskDetailClickListener;
import com.quasavik.mylibrary.pop.ProjectTaskDetailPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.IndexSelectListener;
import com.quasavik.mylibrary.widget.MyNotificationReceiver;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.MultiTypeAdapter5;
import app.cloud.MovieResultCallback;
import app.cloud2.ResultCallback;
import app.data2.WeekResultCallback;
import app.dispatch.MultiTaskHandler;
import app.dispatch.UiHelper;
import app.emotion.remote.EmotionCallback;
import app.net.AppUtils;
import app.store.StringUtils;
import dispatch.ActionRunnable;
import model.FlagState;
import com.quasavik.mylibrary.pop.RefreshCallback;
import text.IntentBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// Shared callback; the behaviour of each method is chosen by kind.
public final class ActionDispatcher3 implements com.chad.library.adapter.base.listener.OnItemLongClickListener, com.chad.library.adapter.base.listener.OnItemClickListener, ResultListener, ResultCallback, WeekResultCallback, StringValidator, Resettable, IndexSelectListener, MovieResultCallback, com.chad.library.adapter.base.listener.OnItemChildClickListener, EmotionCallback, ClassPickListener, com.quasavik.mylibrary.pop.RangeCallback, app.listener.DragRefreshListener, com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia> {
    /**
     * Selects the branch in every switch of this class. A kind with no case label in a method runs
     * that method's default branch, so the target must also suit each default it can reach.
     */
    public final int kind;
    /**
     * Held as Object and cast per kind. For some kinds it is the activity itself. For others it is
     * a holder such as ActivityHolder, RecordingController, ListenerAdapter or CallbackDispatcher,
     * whose own target or payload fields lead to the activity.
     */
    public final Object target;

    public ActionDispatcher3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs a confirmed action. Kind 9 deletes a mood type together with its moods, 21 logs the
     * member out, and 28 and any other kind reset a chosen icon to its default image.
     */
    @Override
    public final void execute() {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 9:
                MoodTypeDetailActivity this$0 = (MoodTypeDetailActivity) obj2;
                AppDatabaseHelper dbHelper11 = new AppDatabaseHelper(this$0.getApplicationContext());
                SQLiteDatabase db11 = dbHelper11.getWritableDatabase();
                // The id is turned into text with + "" because SQLite selection arguments are
                // strings.
                db11.delete("mood_type", "id = ?", new String[]{this$0.currentType.getId() + ""});
                // Moods whose type column holds the deleted id go too, so no mood row is left
                // referring to a removed type.
                db11.delete("mood", "type = ?", new String[]{this$0.currentType.getId() + ""});
                dbHelper11.close();
                // The helper is already closed, so these events and finish() run after both
                // deletes are done.
                EventBus.getDefault().post(new MoodTypeEventBean());
                EventBus.getDefault().post(new FlagState());
                this$0.finish();
                return;
            case 21:
                ProActivity proActivity = (ProActivity) obj2;
                // Read before the account preference is blanked below, so the login screen can
                // still be given the old account.
                String account = AppPreferences.getAccount(proActivity.getApplicationContext());
                // Membership state is cleared in three keys: isMember becomes false, and account
                // and expirationTime become empty.
                PrefsStore.getInstance(proActivity.getApplicationContext()).putBoolean("isMember", false);
                PrefsStore.getInstance(proActivity.getApplicationContext()).putString("account", "");
                PrefsStore.getInstance(proActivity.getApplicationContext()).putString("expirationTime", "");
                EventBus.getDefault().post(new BlankBean());
                int i2 = ProActivity.DEFAULT_INDEX;
                // Runs after the preferences are cleared, so the refreshed VIP state is the
                // logged-out one.
                proActivity.refreshVipState();
                int i3 = LoginActivity.DEFAULT_INT;
                Intent intent = new Intent(proActivity, LoginActivity.class);
                // TextUtils.isEmpty also covers null, so the extra is only added for a non-empty
                // stored account.
                if (!TextUtils.isEmpty(account)) {
                    intent.putExtra("account", account);
                }
                proActivity.startActivity(intent);
                proActivity.finish();
                return;
            case 28:
                QuickActionBloggerActivity this$02 = (QuickActionBloggerActivity) obj2;
                // An empty iconName marks that no custom icon is chosen, matching the default
                // avatar set on the view.
                this$02.iconName = "";
                ((ImageView) this$02.binding.rightView).setImageResource(R.mipmap.bg_default_avatar);
                return;
            default:
                QuickActionCalendarRoleActivity this$03 = (QuickActionCalendarRoleActivity) obj2;
                this$03.iconName = "";
                this$03.binding.coverIcon.setImageResource(R.drawable.icon_calendar);
                return;
        }
    }

    /**
     * Renames a mood tag and returns whether the rename is accepted. An unchanged name is accepted
     * with no write. A name that already exists is refused with a toast. Any other name is written
     * to mood_tag, mood and mood_improve.
     */
    @Override
    public final boolean validate(String name) {
        MoodDetailTagListener this$0 = (MoodDetailTagListener) this.target;
        // Checked before the existence test, because the current tag would otherwise be found as
        // an existing name and refused.
        if (name.equals(this$0.activity.tag)) {
            return true;
        }
        // Runs before any write, so a refused name leaves all three tables untouched and returns
        // false.
        if (kotlin.reflect.w_2.hasMoodTag(this$0.activity.getApplicationContext(), name)) {
            AppDataUtils.showLongToast(this$0.activity.getApplicationContext(), "标签已存在");
            return false;
        }
        AppDatabaseHelper dbHelper7 = new AppDatabaseHelper(this$0.activity.getApplicationContext());
        SQLiteDatabase db7 = dbHelper7.getWritableDatabase();
        // All three updates use the old activity.tag as the where argument, so the field must keep
        // the old name until every update has run.
        db7.update("mood_tag", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", name)), "name = ?", new String[]{this$0.activity.tag});
        db7.update("mood", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("tag", name)), "tag = ?", new String[]{this$0.activity.tag});
        db7.update("mood_improve", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("tag", name)), "tag = ?", new String[]{this$0.activity.tag});
        dbHelper7.close();
        // The new name is stored and shown only after the writes. FlagState and MoodEventBean then
        // let subscribers reload.
        this$0.activity.tag = name;
        ((TextView) this$0.activity.binding.tvTitle).setText(this$0.activity.tag);
        EventBus.getDefault().post(new FlagState());
        EventBus.getDefault().post(new MoodEventBean());
        return true;
    }

    /**
     * Stores the picked year y and month m and shows them. The year is shown only when it differs
     * from currentYear. The records are then reloaded.
     */
    @Override
    public final void onChanged(int y, int m) {
        MenstrualRecordActivity this$0 = (MenstrualRecordActivity) this.target;
        this$0.selectedYear = y;
        this$0.selectedMonth = m;
        if (this$0.currentYear == this$0.selectedYear) {
            TextView textView = this$0.binding.tvDate;
            int i = this$0.selectedMonth;
            // Months below 10 get a leading zero. Month 3 in the current year shows "03", while
            // month 11 is appended through StringUtils.appendNumber.
            textView.setText(i < 10 ? "0" + this$0.selectedMonth : StringUtils.appendNumber(new StringBuilder(), i, ""));
        } else {
            // For another year the text is year, dash, padded month. For example, 2023 and 3 give
            // "2023-03".
            StringBuilder sb = new StringBuilder();
            sb.append(this$0.selectedYear);
            sb.append("-");
            int i2 = this$0.selectedMonth;
            sb.append(i2 < 10 ? "0" + this$0.selectedMonth : StringUtils.appendNumber(new StringBuilder(), i2, ""));
            this$0.binding.tvDate.setText(sb.toString());
        }
        // Called after both selected fields are set, so the reload sees the new year and month.
        this$0.refreshRecords();
    }

    /**
     * Delegates to onError so both error callbacks share the same per-kind handling.
     */
    @Override
    public final void onError3(String message) {
        onError(message);
    }

    /**
     * Reports an error for the kinds listed below. Any other kind ignores it.
     */
    @Override
    public final void onError(String message) {
        switch (this.kind) {
            case 2:
                AppDataUtils.showLongToast((MainActivity) this.target, message);
                return;
            case 3:
                MarkdownSearchActivity markdownSearchActivity = (MarkdownSearchActivity) this.target;
                // No toast once the activity is finishing or destroyed. The passed message is not
                // shown for this kind; a fixed text is used instead.
                if (markdownSearchActivity.isFinishing() || markdownSearchActivity.isDestroyed()) {
                    return;
                }
                AppDataUtils.showLongToast(markdownSearchActivity.getApplicationContext(), "随笔不存在或已被删除");
                return;
            case 4:
                // Kinds 4, 7, 11, 12 and 17 walk through one or two holder objects to reach the
                // activity used as the toast context.
                AppDataUtils.showLongToast(((MarkdownTestCallback) ((ActivityHolder) this.target).target).activity, message);
                return;
            case 6:
                AppDataUtils.showLongToast(((MessageActivity) this.target).getApplicationContext(), message);
                return;
            case 7:
                AppDataUtils.showLongToast((ModuleInfoActivity) ((RecordingController) this.target).target, message);
                return;
            case 11:
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) ((ListenerAdapter) this.target).target;
                AppDataUtils.showLongToast(((MovieSearchActivity) ((MultiActionCallback) multiTaskHandler.holder).target).getApplicationContext(), message);
                return;
            case 12:
                AppDataUtils.showLongToast(((MovieSearchActivity) ((ListenerAdapter) ((CallbackDispatcher) this.target).target).target).getApplicationContext(), message);
                return;
            case 17:
                AppDataUtils.showLongToast((PersonalNoteListActivity) ((ActivityHolder) this.target).target, message);
                return;
            default:
                return;
        }
    }

    /**
     * Casts the untyped result by kind. Kinds 2, 6, 7 and 15 expect a List, kinds 3, 4 and 17 a
     * NoteBean, and 11, 12 and any other kind a Void. Kind 15 lands in onListLoaded's default
     * branch, kind 17 in onNoteLoaded's default branch, and an unlisted kind in onActionDone's
     * default branch.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 2:
                onListLoaded((List) obj);
                return;
            case 3:
                onNoteLoaded((NoteBean) obj);
                return;
            case 4:
                onNoteLoaded((NoteBean) obj);
                return;
            case 6:
                onListLoaded((List) obj);
                return;
            case 7:
                onListLoaded((List) obj);
                return;
            case 11:
                onActionDone((Void) obj);
                return;
            case 12:
                onActionDone((Void) obj);
                return;
            case 15:
                onListLoaded((List) obj);
                return;
            case 17:
                onNoteLoaded((NoteBean) obj);
                return;
            default:
                onActionDone((Void) obj);
                return;
        }
    }

    /**
     * Handles a loaded note. Only kind 3 reads the note argument. Kinds 4 and 17 take a title
     * string from the ActivityHolder payload instead.
     */
    public final void onNoteLoaded(NoteBean note) {
        switch (this.kind) {
            case 3: {
                MarkdownSearchActivity markdownSearchActivity = (MarkdownSearchActivity) this.target;
                // Nothing happens once the activity is finishing or destroyed. A null note gives
                // the not-found toast, openNote opens the editor directly, and otherwise a bottom
                // pop shows the note.
                if (!markdownSearchActivity.isFinishing() && !markdownSearchActivity.isDestroyed()) {
                    if (note == null) {
                        AppDataUtils.showLongToast(markdownSearchActivity.getApplicationContext(), "随笔不存在或已被删除");
                    } else if (markdownSearchActivity.openNote) {
                        MarkdownTestActivity.start(markdownSearchActivity, note.title, false);
                    } else {
                        // The options are set on the builder's popupInfo and then assigned
                        // straight to the view: shadow background, dismiss on back press, and
                        // destroy on dismiss.
                        XPopup.Builder builder = new XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        PopupInfo popupInfo = builder.popupInfo;
                        popupInfo.hasShadowBg = enabled;
                        popupInfo.isDestroyOnDismiss = true;
                        popupInfo.isDismissOnBackPressed = enabled;
                        BasePopupView popupView = new MarkdownBottomPop(markdownSearchActivity, note,
                                new BackgroundTask2(this, note, 9));
                        popupView.popupInfo = popupInfo;
                        popupView.show();
                    }
                }
                return;
            }
            // Switches the editor to the folder named by the payload. It clears the current note,
            // the list and the search text, reloads, closes the drawer and updates the add button.
            case 4: {
                ActivityHolder callback = (ActivityHolder) this.target;
                // The activity is reached through the holder's MarkdownTestCallback target and
                // must be neither finishing nor destroyed.
                if (!((MarkdownTestCallback) callback.target).activity.isFinishing()) {
                    Object markdownCallback = callback.target;
                    if (!((MarkdownTestCallback) markdownCallback).activity.isDestroyed()) {
                        MarkdownTestActivity activity = ((MarkdownTestCallback) markdownCallback).activity;
                        // Chained assignment: the payload becomes currentTitle, and the same
                        // string is set as the header text.
                        String folder = activity.currentTitle = (String) callback.payload;
                        activity.currentNote = null;
                        activity.headerTitle.setText(folder);
                        // The adapter is emptied before refreshList, so entries from the previous
                        // folder are cleared first.
                        activity.noteAdapter.setList(new ArrayList<>());
                        ((EditText) activity.binding.ivSetting).setText("");
                        activity.refreshList();
                        ((DrawerLayout) activity.binding.llScores).closeDrawers();
                        activity.updateAddButton();
                    }
                }
                return;
            }
            // Opens MarkdownTestActivity for the payload title and passes true, whereas kinds 3
            // and 16 pass false.
            default: {
                ActivityHolder callback = (ActivityHolder) this.target;
                if (!((PersonalNoteListActivity) callback.target).isFinishing()) {
                    PersonalNoteListActivity activity = (PersonalNoteListActivity) callback.target;
                    if (!activity.isDestroyed()) {
                        MarkdownTestActivity.start(activity, (String) callback.payload, true);
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs after a movie or prediction action has finished. Kind 11 resets one movie, kind 12
     * removes one, and any other kind reloads the prediction.
     */
    public final void onActionDone(Void unused) {
        switch (this.kind) {
            case 11: {
                ListenerAdapter listenerAdapter = (ListenerAdapter) this.target;
                ((MovieBean) ((MultiTaskHandler) listenerAdapter.target).payload).setFavorite(false);
                Object handler = listenerAdapter.target;
                ((MovieBean) ((MultiTaskHandler) handler).payload).setStatus("");
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) handler;
                ((MovieSearchActivity) ((MultiActionCallback) multiTaskHandler.holder).target).adapter.notifyItemChanged(multiTaskHandler.position);
                EventBus.getDefault().post(new MovieEventBean());
                return;
            }
            case 12: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) this.target;
                // Removes the movie at the dispatcher's position from the search screen reached
                // through the ListenerAdapter.
                MovieSearchActivity.removeMovieAt((MovieSearchActivity) ((ListenerAdapter) dispatcher.target).target, dispatcher.position);
                return;
            }
            default: {
                PredictionActivity activity = (PredictionActivity) this.target;
                int[] colors = PredictionActivity.DEFAULT_COLORS;
                activity.refreshPrediction();
                return;
            }
        }
    }

    /**
     * Handles a loaded list by kind. Kind 2 holds goods, 6 holds messages, 7 holds items counted
     * into a module, and any other kind holds emotions whose images fill three slots.
     */
    public final void onListLoaded(List list) {
        switch (this.kind) {
            case 2: {
                MainActivity main = (MainActivity) this.target;
                boolean z = MainActivity.isForeground;
                // A null or empty goods list takes this separate background path and skips the
                // count query.
                if (list == null || list.isEmpty()) {
                    new Thread(new androidx.emoji2.text.m_2(main, 22, null, null)).start();
                    return;
                }
                // Ids are collected in list order, so three goods give three ids. The original
                // list travels on in an ActivityHolder of kind 2 with the counts request.
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(((GoodsBean) it.next()).getId());
                }
                GoodsCountRepository.loadCounts(main.getApplicationContext(), arrayList, new ActivityHolder(main, list, 2));
                return;
            }
            case 6:
                // No messages gives a toast and stops. Otherwise all roles are fetched, and an
                // ActivityHolder of kind 9 carries this dispatcher and the list to that callback.
                if (list == null || list.isEmpty()) {
                    AppDataUtils.showLongToast(((MessageActivity) this.target).getApplicationContext(), "无数据");
                    return;
                } else {
                    ((MessageActivity) this.target).settings.getAllRoles(new ActivityHolder(this, list, 9));
                    return;
                }
            case 7: {
                RecordingController callback = (RecordingController) this.target;
                ModuleInfoBean bean = (ModuleInfoBean) callback.value;
                // Adds the number of loaded items to the module's count. A count of 4 with 3 items
                // becomes 7, and each further call adds again.
                bean.count += list.size();
                ModuleInfoActivity activity = (ModuleInfoActivity) callback.target;
                // The bean is looked up in the adapter's data. If it is no longer there, indexOf
                // gives -1 and no row is redrawn.
                int indexOf = activity.adapter.getData().indexOf((ModuleInfoBean) callback.value);
                if (indexOf >= 0) {
                    activity.adapter.notifyItemChanged(indexOf);
                }
                return;
            }
            default: {
                ActivityHolder callback = (ActivityHolder) this.target;
                // One RequestOptions object is shared by all three loads: center crop, then
                // corners rounded by 5dp converted to pixels.
                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(((PersonalActivity) callback.target).getApplicationContext(), 5.0F)));
                boolean empty = list.isEmpty();
                PersonalActivity activity = (PersonalActivity) callback.target;
                // Each slot needs the list to be longer than its index. A list of 2 fills ivImage1
                // and ivImage2, and ivImage3 keeps whatever it showed before. Each slot uses the
                // first image of its emotion.
                if (!empty) {
                    Glide.with(activity.getApplicationContext())
                            .load(AppDataUtils.resolveImagePath(activity.getApplicationContext(), ((EmotionBean) list.get(0)).getImages().get(0)))
                            .apply(options).into(activity.binding.ivImage1);
                }
                if (list.size() > 1) {
                    Glide.with(activity.getApplicationContext())
                            .load(AppDataUtils.resolveImagePath(activity.getApplicationContext(), ((EmotionBean) list.get(1)).getImages().get(0)))
                            .apply(options).into(activity.binding.ivImage2);
                }
                if (list.size() > 2) {
                    Glide.with(activity.getApplicationContext())
                            .load(AppDataUtils.resolveImagePath(activity.getApplicationContext(), ((EmotionBean) list.get(2)).getImages().get(0)))
                            .apply(options).into(activity.binding.ivImage3);
                }
                return;
            }
        }
    }

    public final void onLoadMore() {
    }

    public void onItemMove(int i, int i2) {
    }

    /**
     * Shows the bottom pop for the long-pressed link. It returns true, which tells the adapter the
     * long press was consumed.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        LinkManageActivity activity = (LinkManageActivity) this.target;
        LinkManageActivity.showBottomPop(activity, (LinkManageBean) activity.linkAdapter.getData().get(position));
        return true;
    }

    /**
     * Settings are saved before the event is posted, so subscribers that react to
     * NotificationSettingEventBean see the stored values.
     */
    public final void onRefresh() {
        NotificationSettingActivity.saveSettings((NotificationSettingActivity) this.target);
        EventBus.getDefault().post(new NotificationSettingEventBean());
    }

    /**
     * Handles taps on child views of a row. Kind 13 deletes a scheduled notification, kind 18
     * sorts a picture, and any other kind works on a project task row.
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (this.kind) {
            case 13: {
                NotificationListActivity this$0 = (NotificationListActivity) this.target;
                int id = ((ScheduledNotificationBean) this$0.adapter.getData().get(i)).getId();
                ((AlarmManager) this$0.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this$0, id, new Intent(this$0, MyNotificationReceiver.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                // The TypeToken keeps the generic element type, so Gson builds
                // ScheduledNotificationBean objects rather than plain maps.
                Type type = new com.google.common.reflect.TypeToken<List<ScheduledNotificationBean>>() {}.getType();
                String json = AppPreferences.getNotificationData(this$0.getApplicationContext());
                Gson gson = this$0.gson;
                List<ScheduledNotificationBean> list = (List) gson.fromJson(json, type);
                // With no stored JSON, Gson returns null. The stored data and event are then
                // skipped, but the adapter row is still removed.
                if (list != null) {
                    // Only the first entry with the matching id is removed, because the loop
                    // breaks right after it.
                    Iterator<ScheduledNotificationBean> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().getId() == id) {
                            it.remove();
                            break;
                        }
                    }
                    PrefsStore r14 = PrefsStore.getInstance(this$0.getApplicationContext());
                    r14.putString("notificationData", gson.toJson(list));
                    EventBus.getDefault().post(new NotificationDataEventBean("remove"));
                }
                // The row is removed last because its id was read from position i at the start.
                this$0.adapter.removeAt(i);
                return;
            }
            case 18: {
                PictureClearActivity this$02 = (PictureClearActivity) this.target;
                ImagePickResult item = (ImagePickResult) this$02.pictureAdapter.getData().get(i);
                // A left tap marks the picture with true and a right tap with false. Any other
                // child view skips marking, but the item is still removed.
                if (item != null) {
                    if (view.getId() == R.id.view_left) {
                        this$02.markPicture(item, true);
                    } else if (view.getId() == R.id.view_right) {
                        this$02.markPicture(item, false);
                    }
                    PictureClearActivity.removeItem(this$02, i);
                    // The flag is cleared before refreshList, so one set flag causes exactly one
                    // reload.
                    if (this$02.needsRefresh) {
                        this$02.needsRefresh = false;
                        this$02.refreshList();
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                ProjectActivity this$03 = (ProjectActivity) this.target;
                // Clicks outside ll_content only save status. iv_status always writes, while
                // tv_status writes unless the task's status is "2".
                if (view.getId() != R.id.ll_content) {
                    if ((view.getId() == R.id.iv_status || view.getId() == R.id.tv_status) && !(view.getId() == R.id.tv_status && ((ProjectTaskBean) adapter.getData().get(i)).getStatus().equals("2"))) {
                        AppDatabaseHelper dbHelper4 = new AppDatabaseHelper(this$03.getApplicationContext());
                        SQLiteDatabase db4 = dbHelper4.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        // Writes the status the bean already holds, plus an update time formatted
                        // yyyy-MM-dd HH:mm:ss in the device's default time zone. Only that row is
                        // then redrawn.
                        values.put("status", ((ProjectTaskBean) adapter.getData().get(i)).getStatus());
                        values.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        db4.update("project_task", values, "id = ?", new String[]{((ProjectTaskBean) adapter.getData().get(i)).getId()});
                        dbHelper4.close();
                        adapter.notifyItemChanged(i);
                        EventBus b2 = EventBus.getDefault();
                        UiHelper.postFlagState(b2);
                        return;
                    }
                    return;
                }
                // A click on ll_content builds the task detail popup by hand from the bean. It is
                // created with the application context.
                Context applicationContext = this$03.getApplicationContext();
                ProjectTaskBean bean = (ProjectTaskBean) this$03.adapter.getData().get(i);
                ActionRunnable taskCallback = new ActionRunnable(this, adapter, i, 10);
                ProjectTaskDetailPop projectTaskDetailPop = new ProjectTaskDetailPop(applicationContext);
                projectTaskDetailPop.progressList = new ArrayList<>();
                projectTaskDetailPop.setContentView(R.layout.pop_project_task_detail);
                projectTaskDetailPop.task = bean;
                projectTaskDetailPop.callback = taskCallback;
                projectTaskDetailPop.findViewById(R.id.iv_close).setOnClickListener(new ProjectTaskClickListener(projectTaskDetailPop, 0));
                ((TextView) projectTaskDetailPop.findViewById(R.id.tv_title)).setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getLabel())) {
                    StringBuilder B = new StringBuilder();
                    // Labels are split on the full-width comma, so "a，b" becomes "#a #b ". Empty
                    // labels keep the view hidden.
                    for (String str : bean.getLabel().split("，")) {
                        B.append("#").append(str).append(" ");
                    }
                    ((TextView) projectTaskDetailPop.findViewById(R.id.tv_label)).setText(B.toString());
                    projectTaskDetailPop.findViewById(R.id.tv_label).setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(bean.getDescription())) {
                    ((TextView) projectTaskDetailPop.findViewById(R.id.tv_desc)).setText(bean.getDescription());
                    projectTaskDetailPop.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
                }
                ((TextView) projectTaskDetailPop.findViewById(R.id.tv_status)).setText(bean.getStatusString());
                ((TextView) projectTaskDetailPop.findViewById(R.id.tv_create_time)).setText(bean.getCreateTime());
                ((TextView) projectTaskDetailPop.findViewById(R.id.tv_update_time)).setText(bean.getUpdateTime());
                // Priority "0" to "4" picks icon_priority_1 to icon_priority_5. Any other value
                // leaves the priority image unset.
                if (bean.getPriority().equals("0")) {
                    Glide.with(projectTaskDetailPop.getContext()).load(R.mipmap.icon_priority_1).into((ImageView) projectTaskDetailPop.findViewById(R.id.iv_priority));
                } else if (bean.getPriority().equals("1")) {
                    Glide.with(projectTaskDetailPop.getContext()).load(R.mipmap.icon_priority_2).into((ImageView) projectTaskDetailPop.findViewById(R.id.iv_priority));
                } else if (bean.getPriority().equals("2")) {
                    Glide.with(projectTaskDetailPop.getContext()).load(R.mipmap.icon_priority_3).into((ImageView) projectTaskDetailPop.findViewById(R.id.iv_priority));
                } else if (bean.getPriority().equals("3")) {
                    Glide.with(projectTaskDetailPop.getContext()).load(R.mipmap.icon_priority_4).into((ImageView) projectTaskDetailPop.findViewById(R.id.iv_priority));
                } else if (bean.getPriority().equals("4")) {
                    Glide.with(projectTaskDetailPop.getContext()).load(R.mipmap.icon_priority_5).into((ImageView) projectTaskDetailPop.findViewById(R.id.iv_priority));
                }
                // Progress must be non-empty, contain '/' and split into at least two parts, as in
                // "2/5". A non-numeric part breaks out of this labelled block, leaving the
                // progress list hidden.
                progress:
                if (!(TextUtils.isEmpty(bean.getProgress()) || !bean.getProgress().contains("/")) && bean.getProgress().split("/").length >= 2) {
                    int derivativeLevel;
                    int totalLevels;
                    try {
                        derivativeLevel = Integer.parseInt(bean.getProgress().split("/")[0]);
                        totalLevels = Integer.parseInt(bean.getProgress().split("/")[1]);
                    } catch (NumberFormatException ignored) {
                        break progress;
                    }
                    RecyclerView recyclerProgress = (RecyclerView) projectTaskDetailPop.findViewById(R.id.recycler_progress);
                    recyclerProgress.setVisibility(View.VISIBLE);
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(applicationContext);
                    flexboxLayoutManager.setFlexDirection(0);
                    flexboxLayoutManager.setFlexWrap(1);
                    flexboxLayoutManager.setJustifyContent(0);
                    recyclerProgress.setLayoutManager(flexboxLayoutManager);
                    // When progress is shown, the close button's listener is replaced by variant 1
                    // instead of 0.
                    projectTaskDetailPop.findViewById(R.id.iv_close).setOnClickListener(new ProjectTaskClickListener(projectTaskDetailPop, 1));
                    MultiTypeAdapter5 adapter2 = new MultiTypeAdapter5(15);
                    projectTaskDetailPop.progressList = new ArrayList<>();
                    // Builds totalLevels + 1 states labelled 0 to totalLevels. For "2/5" that is
                    // six items, 0 to 5, with the second SelectionState argument true for 0, 1 and
                    // 2.
                    for (int level = 0; level < totalLevels + 1; level++) {
                        projectTaskDetailPop.progressList.add(new SelectionState((level + ""), level <= derivativeLevel));
                    }
                    // The item whose index equals the numeric status is also marked checked, but
                    // only if that index is between 0 and size - 1. Status "3" with six items
                    // checks item 3.
                    if (bean.getProgress().contains("/") && Integer.parseInt(bean.getStatus()) < projectTaskDetailPop.progressList.size() && Integer.parseInt(bean.getStatus()) > -1) {
                        projectTaskDetailPop.progressList.get(Integer.parseInt(bean.getStatus())).checked = true;
                    }
                    adapter2.setList(projectTaskDetailPop.progressList);
                    adapter2.setOnItemClickListener(new ContactLookupCallback(projectTaskDetailPop, adapter2, 3));
                    recyclerProgress.setAdapter(adapter2);
                }
                // The edit and delete buttons share one MultiTaskHandler of kind 16 holding this
                // dispatcher, the position and the adapter. Only the last listener argument
                // differs: 0 for edit, 1 for delete.
                MultiTaskHandler taskHandler = new MultiTaskHandler(this, i, adapter, 16);
                projectTaskDetailPop.findViewById(R.id.iv_edit).setOnClickListener(new ProjectTaskDetailClickListener(projectTaskDetailPop, taskHandler, 0));
                projectTaskDetailPop.findViewById(R.id.iv_del).setOnClickListener(new ProjectTaskDetailClickListener(projectTaskDetailPop, taskHandler, 1));
                projectTaskDetailPop.showPopupWindow();
                return;
        }
    }

    @Override
    public final void onIndexSelected(int i) {
    }

    /**
     * Handles a row tap by kind. Kinds 23 and any unlisted kind edit SelectionState rows in the
     * passed adapter and do not use the target.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (this.kind) {
            case 1: {
                LinkManagerAddActivity this$0 = (LinkManagerAddActivity) this.target;
                int i2 = LinkManagerAddActivity.DEFAULT_VALUE;
                InputMethodManager imm = (InputMethodManager) this$0.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding the keyboard is skipped when there is no input service or no focused
                // view.
                if (imm != null && this$0.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(this$0.getCurrentFocus().getWindowToken(), 0);
                }
                ((EditText) this$0.binding.secondary).clearFocus();
                ((EditText) this$0.binding.primary).setText(((SelectionState) this$0.categoryAdapter.getData().get(position)).title);
                ((EditText) this$0.binding.primary).setSelection(((EditText) this$0.binding.primary).length());
                return;
            }
            case 16: {
                PersonalNoteListActivity activity = (PersonalNoteListActivity) this.target;
                MarkdownTestActivity.start(activity, activity.noteAdapter.getData().get(position).title, false);
                return;
            }
            case 19: {
                PinActivity pinActivity = (PinActivity) this.target;
                // Asks for confirmation first. The OK callback is a MultiTaskHandler of kind 15
                // carrying this dispatcher, the position and the adapter.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(pinActivity.getApplicationContext(), "是否该标记？");
                okOrCancelPop.setOkCallback(new MultiTaskHandler(this, position, adapter, 15));
                okOrCancelPop.showPopupWindow();
                return;
            }
            case 22: {
                ProgressVisualizationListActivity this$0x = (ProgressVisualizationListActivity) this.target;
                ProgressProjectBean progressProjectBean = (ProgressProjectBean) this$0x.adapter.getData().get(position);
                int i2 = ProgressVisualizationActivity.DEFAULT_VALUE;
                Intent intent = new Intent(this$0x, ProgressVisualizationActivity.class);
                // The tapped project bean is passed whole under the extra key "bean".
                intent.putExtra("bean", progressProjectBean);
                this$0x.startActivity(intent);
                return;
            }
            case 23:
                // Single selection: every checked row is unchecked and redrawn on its own, then
                // the tapped row is checked. With row 2 checked, tapping row 4 leaves only row 4
                // checked. Tapping the checked row keeps it checked.
                for (int row = 0; row < adapter.getItemCount(); row++) {
                    if (((SelectionState) adapter.getData().get(row)).checked) {
                        ((SelectionState) adapter.getData().get(row)).checked = false;
                        adapter.notifyItemChanged(row);
                    }
                }
                ((SelectionState) adapter.getData().get(position)).checked = true;
                adapter.notifyItemChanged(position);
                return;
            default:
                ((SelectionState) adapter.getData().get(position)).checked = !((SelectionState) adapter.getData().get(position)).checked;
                adapter.notifyItemChanged(position);
                return;
        }
    }

    @Override
    public final void onClassPicked(BillClassBean billClass) {
        // Shows the picked bill class and subclass in their two text views.
        QuickActionBillSearchActivity this$0 = (QuickActionBillSearchActivity) this.target;
        this$0.binding.tvClass.setText(billClass.getMyClass());
        this$0.binding.tvSubclass.setText(billClass.getSubclass());
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Uses only the first picked media, and an empty list does nothing. Its path is resolved to a
     * file, copied into the app's files directory, shown if the copy exists, and its name stored
     * as iconName.
     */
    @Override
    public void onResult(ArrayList<LocalMedia> list) {
        if (!list.isEmpty()) {
            Uri imageUri = Uri.parse(list.get(0).getPath());
            QuickActionAppActivity activity = (QuickActionAppActivity) this.target;
            String imgPath = AppDataUtils.getFilePathFromUri(activity.getApplicationContext(), imageUri);
            File file = AppDataUtils.copyToFilesDir(activity.getApplicationContext(), new File(imgPath));
            if (file.exists()) {
                String imgPath1 = file.getAbsolutePath();
                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(activity.getApplicationContext(), 5.0F)));
                Glide.with(activity.getApplicationContext()).load(imgPath1).apply(options).into((ImageView) activity.binding.rowViewJ);
                int i = imgPath1.lastIndexOf('/');
                activity.iconName = IntentBuilder.buildUri("android://", i != -1 ? imgPath1.substring(i + 1) : imgPath1);
            }
        }
    }
}
