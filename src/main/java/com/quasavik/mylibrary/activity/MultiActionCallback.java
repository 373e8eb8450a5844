/*
 * One callback object serves many screens: kind picks the behaviour, and each interface method
 * casts target to the activity type that kind expects, then works directly on that activity's
 * public fields, bindings and adapters. A kind paired with the wrong target fails with a
 * ClassCastException at the first cast. Several methods ignore kind and always assume a single
 * activity type. Results from repositories, network calls and popups turn into UI updates,
 * AppDatabaseHelper writes and EventBus posts. The shared completion path runs from onSuccess into
 * refreshAfterAction.
 */
package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.data.AppDataUtils.showLongToast;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.DayColorInfo;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.bean.GoodsValueBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.bean.message.NotificationSettingEventBean;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultCallback;
import com.quasavik.mylibrary.pop.ShowTextBottomPop;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.KeyboardStateListener;
import com.quasavik.mylibrary.utils.ProgressCallback;
import com.quasavik.mylibrary.utils.network.BangumiApiService;
import com.quasavik.mylibrary.pop.BloggerSelectListener;
import com.quasavik.mylibrary.pop.ClassPickListener;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.ResultCallback2;
import com.quasavik.mylibrary.pop.StringPairCallback;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.lxj.xpopup.core.BasePopupView;

import app.cloud.CategoryResultCallback;
import app.cloud2.NoteCloudService;
import app.dispatch.UiHelper;
import app.dispatch.MultiTaskHandler;
import app.network.Callback2;
import app.network.Credentials;
import app.network.RetrofitProvider;
import app.data2.AppDataUtils;
import o6.DateChangeEvent;
import model.AccessibilityLogItem;
import model.FlagState;
import model.PinChangedEvent;
import model.TaskDetail;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionCallback
        implements ResultCallback, OnItemClickListener,
        Callback2, ProgressCallback, Resettable,
        OnItemChildClickListener, InputValidator,
        CategoryResultCallback,
        StringValidator, ResultCallback2, app.cloud2.ResultCallback,
        TextSelectCallback, KeyboardStateListener,
        ClassPickListener, BloggerSelectListener, StringPairCallback, com.quasavik.mylibrary.data.DataCallback {

    // 决定各回调作用于哪个页面
    public final int kind;
    /**
     * For kinds 12 and 18 this is an ActivityHolder, and the activity sits in its own target
     * field.
     */
    public final Object target;

    /**
     * kind and target must match: for example, kind 1 needs a GoodsValueActivity and kinds 12 and
     * 18 need an ActivityHolder.
     */
    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /* ================= void 类 ================= */
    public void refreshAfterAction(Void unused) {
        {
            switch (kind) {

                // The result can arrive after the screen has closed, so kind 18 reloads and toasts
                // only while the activity is neither finishing nor destroyed.
                case 18: {
                    final ActivityHolder ref = (ActivityHolder) target;
                    if (((PersonalNoteListActivity) ref.target).isFinishing() == false
                            && ((PersonalNoteListActivity) ref.target).isDestroyed() == false) {
                        ((PersonalNoteListActivity) ref.target).loadNotes();
                        showLongToast((PersonalNoteListActivity) ref.target, "已删除");
                    }
                    break;
                }

                // Every kind other than 18 lands here and assumes target is a PredictionActivity.
                default:
                    PredictionActivity activity = (PredictionActivity) target;

                    // The input is cleared, the keyboard is hidden using the field's window token,
                    // and then the list is refreshed. A null InputMethodManager skips only the
                    // keyboard step.
                    activity.binding.etInput.setText("");

                    final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(activity.binding.etInput.getWindowToken(), 0);
                    }
                    activity.refreshList();
                    break;
            }
        }
    }

    /* ================= Item 点击 ================= */
    @Override
    public final void onItemClick(final BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes adapter data. Only kind 2 uses the adapter argument; every other kind
        // reads its activity's own adapter field.
        switch (kind) {
            case 1: {
                GoodsValueActivity activity = (GoodsValueActivity) target;
                // The clicked bean is sent to GoodsValueAddActivity under the extra key "bean".
                GoodsValueBean bean = (GoodsValueBean) activity.goodsAdapter.getData().get(position);
                Intent intent = new Intent(activity, GoodsValueAddActivity.class);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
                break;
            }
            case 2:
                // 选中项目
                ((SelectionState) adapter.getData().get(position)).checked = !((SelectionState) adapter.getData().get(position)).checked;
                // The checked flag is flipped in place, and notifyItemChanged redraws just that
                // row so it shows the new state.
                adapter.notifyItemChanged(position);
                break;

            case 5: {
                MarkdownSearchActivity activity2 = (MarkdownSearchActivity) target;
                NoteBean noteBean = activity2.searchResultAdapter.getData().get(position);
                // A null entry is ignored. Otherwise the note is read through the repository
                // (deleteNote reads one note), and ActionDispatcher3 with kind 3 receives it.
                if (noteBean != null) {
                    NoteCloudService api = AppDataUtils.createNoteRepository(activity2.getApplicationContext());
                    ActionDispatcher3 cb = new ActionDispatcher3(activity2, 3);
                    api.deleteNote(noteBean.id, cb);
                }
                break;
            }

            case 8: {
                MenstrualSearchActivity activity3 = (MenstrualSearchActivity) target;
                DateRemarkItem item = (DateRemarkItem) (activity3.searchAdapter.getData().get(position));

                android.content.Intent intent = new android.content.Intent(activity3, MenstrualRecordActivity.class);
                // The record screen receives only the item's date, under the "date" extra.
                intent.putExtra("date", item.date);
                activity3.startActivity(intent);
                break;
            }

            case 15: {
                MyAccessibilityServiceTestActivity activity4 = (MyAccessibilityServiceTestActivity) target;
                // content starts empty, so a null text is handled like an empty one and ends in
                // the toast rather than in an empty popup.
                String content = "";
                if (((AccessibilityLogItem) activity4.adapter.getData().get(position)).text != null) {
                    content = ((AccessibilityLogItem) activity4.adapter.getData().get(position)).text;
                }

                if (content.isEmpty()) {
                    showLongToast(activity4.getApplicationContext(), "无内容");
                } else {
                    // 查看文本
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    // The builder only collects the options: a shadow background, destroy on
                    // dismiss and close on back. They are then copied onto the popup directly
                    // before show.
                    builder.popupInfo.hasShadowBg = true;
                    builder.popupInfo.isDestroyOnDismiss = true;
                    builder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                    BasePopupView popupView = new ShowTextBottomPop(activity4, ((AccessibilityLogItem) activity4.adapter.getData().get(position)).text != null ? ((AccessibilityLogItem) activity4.adapter.getData().get(position)).text : "");
                    popupView.popupInfo = builder.popupInfo;
                    popupView.show();
                }
                break;
            }

            case 17: {
                OneDaySearchActivity activity5 = (OneDaySearchActivity) target;
                // 发送选中日期的事件
                EventBus.getDefault().post(new DateChangeEvent(((DayColorInfo) activity5.searchAdapter.getData().get(position)).date, 1));
                // The event is posted before finish, so subscribers get the chosen date while the
                // search screen closes.
                activity5.finish();
                break;
            }

            case 24: {
                QuickActionAppActivity activity6 = (QuickActionAppActivity) target;
                ((SelectionState) activity6.scheduleAdapter.getData().get(position)).checked = !((SelectionState) activity6.scheduleAdapter.getData().get(position)).checked;
                activity6.scheduleAdapter.notifyItemChanged(position);
                break;
            }

            default: {
                // Any kind not matched above lands here and assumes a QuickActionLinkActivity.
                QuickActionLinkActivity activity7 = (QuickActionLinkActivity) target;
                ((SelectionState) activity7.adapter.getData().get(position)).checked = !((SelectionState) activity7.adapter.getData().get(position)).checked;
                activity7.adapter.notifyItemChanged(position);
                break;
            }
        }
    }

    /* ================= Item 子控件点击 ================= */
    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only specific child views act: R.id.rcf_message for kind 9 and R.id.fl_status for every
        // other kind. Clicks on other children are ignored.
        switch (kind) {
            case 9: {
                if (view.getId() == R.id.rcf_message) {
                    MessageTodoActivity activity = (MessageTodoActivity) target;
                    com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                    builder.popupInfo.hasShadowBg = true;
                    builder.popupInfo.isDestroyOnDismiss = true;
                    builder.popupInfo.isDismissOnBackPressed = Boolean.TRUE;
                    BasePopupView popupView = new TodoDetailBottomPop(activity, (TodoBean) activity.adapter.getData().get(position), new TodoItemAction(this, adapter, position, 0), new TodoItemAction(this, adapter, position, 1));
                    popupView.popupInfo = builder.popupInfo;
                    popupView.show();
                }
                break;
            }
            default:
                if (view.getId() == R.id.fl_status) {
                    MovieSearchActivity activity2 = (MovieSearchActivity) target;
                    MovieBean movie = (MovieBean) activity2.adapter.getData().get(position);
                    // Whether the movie exists is checked asynchronously. MultiTaskHandler gets
                    // this callback, the movie and its position, along with 14 and 0, to act on
                    // the answer.
                    activity2.searchRepository.existsMovie(new MultiTaskHandler(this, movie, position, 14, 0), movie.getId());
                }
        }
    }

    /* ================= 其他 ================= */
    @Override
    public final void onComplete() {
        ((MainActivity) target).runOnUiThread(new DeferredTaskRunnable(this, "已经是最新版本了。", 13));
    }

    /**
     * Ignores kind. The download id is stored on MainActivity first. If the app may not install
     * packages, it opens the unknown-sources settings page for this package with request code
     * 10001 and starts no install here; otherwise it installs at once.
     */
    @Override
    public final void onUpdate(long id) {
        {
            MainActivity activity = (MainActivity) target;
            activity.downloadId = id;

            if (!activity.getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + activity.getApplicationContext().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                activity.startActivityForResult(intent, 10001);
            } else {
                activity.installDownloadedApk();
            }
        }
    }

    /**
     * Ignores kind and assumes ProjectTaskAddActivity. When the keyboard shows, the bottom bar is
     * made INVISIBLE, so it keeps its space; when the keyboard hides, the keyboard bar is made
     * GONE and frees its space.
     */
    @Override
    public final void onKeyboardStateChanged(boolean show) {
        if (show) {
            {
                ProjectTaskAddActivity activity = (ProjectTaskAddActivity) target;
                activity.binding.layoutKeyboardBar.setVisibility(View.VISIBLE);
                activity.binding.layoutBottomBar.setVisibility(View.INVISIBLE);
            }
        } else {
            ProjectTaskAddActivity activity = (ProjectTaskAddActivity) target;
            activity.binding.layoutKeyboardBar.setVisibility(View.GONE);
            activity.binding.layoutBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true, so the input is accepted whatever happens next. Kind 11 renames a mood
     * type; every other kind treats the input as a search query.
     */
    @Override
    public final boolean validate(String input) {
        switch (kind) {
            case 11: {
                MoodTypeDetailActivity pA = (MoodTypeDetailActivity) target;
                final String typeName = input;

                // The rename runs only when the name differs under case-sensitive equals; an
                // unchanged name writes nothing and posts no events. input must be non-null for
                // this call.
                if (!typeName.equals(pA.currentType.getName())) {
                    ((TextView) pA.binding.d).setText(typeName);
                    AppDatabaseHelper u = new AppDatabaseHelper(pA.getApplicationContext());
                    // The label is updated before the row, and the row is matched by the type id
                    // turned into a string. The two posts that follow notify subscribers only
                    // after the write.
                    u.getWritableDatabase().update("mood_type", androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", typeName)), "id = ?", new String[]{pA.currentType.getId() + ""});
                    u.close();
                    EventBus.getDefault().post(new MoodTypeEventBean());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                break;
            }

            default:
                // The request is queued asynchronously with the arguments 0 and 25, and its
                // response goes to MovieSearchCallback3, which holds this callback.
                RetrofitProvider.getRetrofit().create(BangumiApiService.class).searchBangumi(input, 0, 25).enqueue(new MovieSearchCallback3(this));
        }

        return true;
    }

    /* ================= clazz ================= */
    @Override
    public final void onClassPicked(BillClassBean bean) {
        ((QuickActionBillTempActivity) target).binding.showType0View.setText(bean.getMyClass());
        ((TextView) ((QuickActionBillTempActivity) target).binding.title2View).setText(bean.getSubclass());
    }

    /* ================= text ================= */
    @Override
    public final void onText(final String text) {
        {
            // Ignores kind and passes the text straight to PodcastActivity.handleText.
            PodcastActivity activity = (PodcastActivity) target;
            final String content = text;
            activity.handleText(content);
        }
    }

    /* ================= msg ================= */
    /** The data store's form of the failure. */
    @Override
    public final void onError(String msg) {
        // Data-store failures reuse the per-kind handling of onError3.
        onError3(msg);
    }

    @Override
    public final void onError3(String msg) {
        // Only kinds 0, 12 and 18 react; every other kind drops the message without any output.
        switch (kind) {

            case 0: {
                GoodsStatusEditActivity activity = (GoodsStatusEditActivity) target;
                showLongToast(activity, msg);

                // ===== 容错：失败时也用默认价格 =====
                if (activity.goods.getPrice() > 0) {
                    // The price is filled in only when it is above zero, so a price of 0 leaves
                    // the field as it is. The views then refresh just as they do on success.
                    activity.binding.etSellingPrice.setText(String.valueOf(activity.goods.getPrice()));
                }

                activity.refreshTypeViews();
                activity.refreshFieldVisibility();
                break;
            }

            case 12: {
                // Kinds 12 and 18 unwrap ActivityHolder.target before using the activity.
                showLongToast(((MovieActivity) ((ActivityHolder) target).target).getApplicationContext(), msg);
                break;
            }

            case 18: {
                showLongToast((PersonalNoteListActivity) ((ActivityHolder) target).target, msg);
                break;
            }
        }
    }

    @Override
    public final void onError2(String msg) {
        // Ignores kind and always toasts on an ImageBedListActivity.
        showLongToast(((ImageBedListActivity) target).getApplicationContext(), msg);
    }

    /**
     * The name is looked up first. RecordingController with kind 17 carries the colour and name for the
     * next step.
     */
    @Override
    public final void onStringPair(String name, String color) {
        ((QuickActionCalendarRoleActivity) target).repository.getRole(new RecordingController(this, 17, color, name), name);
    }

    /**
     * Ignores kind. The new name/type pair is added to the adapter first, then the settings are
     * saved, and only then is NotificationSettingEventBean posted, so subscribers act after the
     * save.
     */
    @Override
    public final void onResult(int type, final String name) {
        {
            final NotificationSettingActivity activity = (NotificationSettingActivity) target;
            activity.adapter.addData(new TextCountPair(name, type));
            NotificationSettingActivity.saveSettings(activity);
            EventBus.getDefault().post(new NotificationSettingEventBean());
        }
    }

    @Override
    public final void execute() {
        // Kinds 22, 7 and 19 delete stored data, post events and finish the screen; any other kind
        // only clears the chosen icon and stays open.
        switch (kind) {
            case 22: {
                ProgressVisualizationEditActivity activity = (ProgressVisualizationEditActivity) target;
                AppDatabaseHelper l3 = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db3 = l3.getWritableDatabase();
                // The progress row is removed together with every task whose progress_id matches
                // it, and the helper is closed before any event is posted.
                db3.delete("progress_visualization", "id = ?", new String[]{activity.bean.getId() + ""});
                db3.delete("progress_visualization_task", "progress_id = ?", new String[]{activity.bean.getId() + ""});
                l3.close();

                EventBus.getDefault().post(new FlagState());
                // After FlagState, a TaskDetail with enabled set to false and rank 3 is also
                // posted.
                TaskDetail taskDetail2 = new TaskDetail();
                taskDetail2.enabled = false;
                taskDetail2.rank = 3;
                EventBus.getDefault().post(taskDetail2);

                activity.finish();
                break;
            }

            case 7: {
                MemoAddActivity activity2 = (MemoAddActivity) target;
                AppDatabaseHelper l = new AppDatabaseHelper(activity2.getApplicationContext());
                SQLiteDatabase db = l.getWritableDatabase();
                db.delete("memo", "id = ?", new String[]{activity2.memo.getId()});
                l.close();
                // Once the memo row is gone, a CardNoteCallbackHub instance is posted as an event,
                // followed by FlagState.
                CardNoteCallbackHub hub2 = new CardNoteCallbackHub();
                EventBus.getDefault().post(hub2);

                EventBus.getDefault().post(new FlagState());
                activity2.finish();
                break;
            }

            case 19: {
                PinActivity activity3 = (PinActivity) target;
                AppDatabaseHelper l2 = new AppDatabaseHelper(activity3.getApplicationContext());
                SQLiteDatabase db2 = l2.getWritableDatabase();
                // A null where-clause removes every row of the pin table, not a single entry.
                db2.delete("pin", null, null);
                l2.close();
                EventBus.getDefault().post(new PinChangedEvent());

                EventBus.getDefault().post(new FlagState());
                activity3.finish();
                break;
            }

            default: {
                // 清空图标
                QuickActionCommonPhrasesActivity activity4 = (QuickActionCommonPhrasesActivity) target;
                // The icon name is reset to an empty string, and the image falls back to
                // R.drawable.icon_calendar.
                activity4.iconName = "";
                activity4.binding.coverIcon.setImageResource(R.drawable.icon_calendar);
            }
        }
    }

    @Override
    public final void onBloggerSelected(BloggerBean blogger) {
        {
            // Ignores kind and assumes a QuickActionBloggerActivity.
            QuickActionBloggerActivity activity = (QuickActionBloggerActivity) target;
            final BloggerBean bloggerBean = blogger;

            activity.bloggerId = bloggerBean.getId();
            // The assignment stores the avatar as iconName and passes the same value to loadIcon;
            // Glide below loads that avatar again into iconView, using the default avatar while
            // loading and on error.
            activity.loadIcon(activity.iconName = bloggerBean.getAvatar());

            ((EditText) activity.binding.frameLayout).setText(bloggerBean.getName());
            ((EditText) activity.binding.frameLayout).setSelection(bloggerBean.getName().length());
            ((TextView) activity.binding.buttonView).setText(bloggerBean.getName());

            ((ImageView) activity.binding.iconView).setVisibility(View.VISIBLE);

            // 使用Glide加载头像
            Glide.with(activity.getApplicationContext())
                    .load(bloggerBean.getAvatar())
                    .placeholder(R.mipmap.bg_default_avatar)
                    .error(R.mipmap.bg_default_avatar)
                    .circleCrop()
                    .into((ImageView) activity.binding.iconView);
        }
    }


    @Override
    public final void onSuccess(Object obj) {
        // The type of obj depends on kind: a GoodsDisposalRecord or null for 0, a List of
        // Credentials for 3, a MovieCategoryBean for 12, and Void (so null) for 18 and the
        // default.
        switch (kind) {

            case 0: {
                GoodsDisposalRecord record = (GoodsDisposalRecord) obj;
                GoodsStatusEditActivity activity = (GoodsStatusEditActivity) target;
                // The record is stored even when it is null; null leads to the new-entry defaults
                // below and to the goods-count query.
                activity.disposalRecord = record;

                if (record != null) {
                    // ===== 编辑模式：回显数据 =====
                    activity.disposedType = record.getDisposedType();

                    activity.binding.etDisposedAt.setText(record.getDisposedAt());

                    // Price and usage count are boxed and may be null; String.valueOf on a null
                    // box would show "null", so a null value leaves the field untouched.
                    if (record.getSellingPrice() != null) {
                        activity.binding.etSellingPrice.setText(String.valueOf(record.getSellingPrice()));
                    }

                    activity.binding.etSellingPlatform.setText(record.getSellingPlatform());

                    activity.binding.etAcquiredAt.setText(record.getAcquiredAt());

                    if (record.getUsageCount() != null) {
                        activity.binding.etUsageCount.setText(String.valueOf(record.getUsageCount()));
                    }

                    activity.binding.etRecipient.setText(record.getRecipient());

                    activity.binding.etNote.setText(record.getNote());

                } else {
                    // ===== 新增模式：默认数据 =====
                    if (activity.goods.getPrice() > 0) {
                        activity.binding.etSellingPrice.setText(String.valueOf(activity.goods.getPrice()));
                    }
                }

                // UI刷新
                activity.refreshTypeViews();
                activity.refreshFieldVisibility();

                if (record == null) {
                    // New entries only: the goods count is fetched afterwards, and
                    // CallbackDispatcher4 with kind 24 handles the result.
                    GoodsCountRepository.query(activity, activity.goods.getId(), new CallbackDispatcher4(activity, 24));
                }
                break;
            }
            case 3: {
                List<Credentials> list = (List<Credentials>) obj;

                ArrayList<String> urls = new ArrayList<>();
                // The list must be non-null. Entries whose accessKey is null or empty are skipped,
                // so three credentials with one blank key give a two-item list.
                for (Credentials e : list) {
                    if (TextUtils.isEmpty(e.accessKey)) {
                        continue;
                    }
                    urls.add(e.accessKey);
                }

                ((ImageBedListActivity) target).adapter.setList(urls);
                break;
            }
            case 12: {
                MovieCategoryBean bean = (MovieCategoryBean) obj;
                // On success a MovieEventBean "refreshMediaType" is posted and a toast is shown on
                // the unwrapped MovieActivity.
                EventBus.getDefault().post(new MovieEventBean("refreshMediaType"));
                showLongToast(((MovieActivity) ((ActivityHolder) target).target).getApplicationContext(), "添加成功");
                break;
            }

            case 18: {
                // obj can only be null here; kind 18 and the default both go to
                // refreshAfterAction, which tells them apart again by kind.
                refreshAfterAction((Void) obj);
                break;
            }

            default:
                refreshAfterAction((Void) obj);
                break;
        }
    }
}
