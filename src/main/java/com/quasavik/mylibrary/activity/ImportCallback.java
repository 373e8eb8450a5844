/*
 * Routes the results of many listener and callback interfaces to the screen that asked for them.
 * Each instance stores an integer kind and a target object, and most methods switch on kind to
 * decide which activity or wrapper the target is cast to and what to do with it. onSuccess sends
 * list results to handleListData and category results to onCategoryCreated, and onError sends
 * failures to onError3, so one instance can handle both the success and the error path of a single
 * request. The only state is the two final fields, so everything a branch needs is reached through
 * the target.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.MultiItemAdapter;
import app.adapter.NoteDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.bean.HabitBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MenstrualMonthBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.CategoryFilterPop;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsActionListener;
import com.quasavik.mylibrary.pop.GoodsClassAddPop;
import com.quasavik.mylibrary.pop.MarkdownItemPop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.SelectionListener;
import com.quasavik.mylibrary.pop.TextSelectCallback;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.ImportSuccessMessage;
import com.quasavik.mylibrary.utils.KeyboardStateListener;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;
import com.quasavik.mylibrary.widget.DraggableImageCanvas;
import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.ValueChangeListener;
import com.lxj.xpopup.core.BasePopupView;
import app.dispatch.UiHelper;
import app.dispatch.MultiTaskHandler;
import app.data3.AppDatabaseQueries;
import org.greenrobot.eventbus.EventBus;
import model.GoodsChangedEvent;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.cloud.CategoryResultCallback;
import app.cloud.MovieResultCallback;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import app.travel.async.TravelCallback;
import app.net.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Kind and target must be built as a matching pair: a kind whose switch branch casts target to a
 * different class throws ClassCastException at the first cast. Methods without a switch (onClear,
 * onSave, onInput, the zoom, goods-action and keyboard methods) cast target to one fixed type
 * whatever the kind.
 */
public final class ImportCallback implements GoodsActionListener, DataPickCallback, ResultListener, app.habit.task.ResultListener, OnItemClickListener, DataCallback, app.sync.ResultCallback, FixedZoomRecyclerView.OnFixedZoomListener, OnItemLongClickListener, TravelCallback, goods.data.ResultCallback, KeyboardStateListener, TextSelectCallback, SelectionListener, CategoryResultCallback, MovieResultCallback, ValueChangeListener, app.cloud2.ResultCallback {
    /**
     * Selects the branch in each switch; any value not named in a case falls through to that
     * switch's default branch.
     */
    public final int kind;
    /**
     * Either the activity itself or a wrapper whose fields (target, holder, d, c, payload) lead to
     * the activity and its data.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a mismatch only shows up later as a cast failure
     * inside a callback.
     */
    public ImportCallback(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    /**
     * Most kinds show the message as a long toast on their activity. Kind 7 ignores the message
     * and switches the habit screen to view 0. Kind 17 passes the error on to the callback held by
     * its MarkdownLoadCallback. Default treats the target as a MovieSearchActivity.
     */
    @Override
    public final void onError3(String str) {
        switch (this.kind) {
            case 2:
                AppDataUtils.showLongToast(((GoodsAddActivity) this.target).getApplicationContext(), str);
                return;
            case 5:
                AppDataUtils.showLongToast((GoodsSortActivity) ((MultiActionCallback2) this.target).target, str);
                return;
            case 6:
                AppDataUtils.showLongToast((GoodsStatusEditActivity) this.target, str);
                return;
            case 7:
                HabitActivity2 habitActivity2 = (HabitActivity2) this.target;
                int defaultMode = HabitActivity2.DEFAULT_MODE;
                habitActivity2.switchView(0);
                return;
            case 13:
                AppDataUtils.showLongToast(((MainActivity) this.target).getApplicationContext(), str);
                return;
            case 14:
                // A late error for a screen that is already finishing or destroyed is dropped, so
                // no toast appears for a closed screen.
                MarkdownSearchActivity markdownSearchActivity = (MarkdownSearchActivity) this.target;
                if (markdownSearchActivity.isFinishing() || markdownSearchActivity.isDestroyed()) {
                    return;
                }
                AppDataUtils.showLongToast(markdownSearchActivity.getApplicationContext(), str);
                return;
            case 15:
                // For kind 15 the activity sits two levels down: an ActivityHolder, whose target
                // is a MarkdownTestActionHandler, whose activity gets the toast.
                AppDataUtils.showLongToast(((MarkdownTestActionHandler) ((ActivityHolder) this.target).target).activity, str);
                return;
            case 17:
                ((MarkdownLoadCallback) this.target).callback.onError3(str);
                return;
            case 24:
                AppDataUtils.showLongToast(((MovieActivity) this.target).getApplicationContext(), str);
                return;
            case 25:
                AppDataUtils.showLongToast(((MovieImageListActivity) this.target).getApplicationContext(), str);
                return;
            case 26:
                // For kind 26 the chain is MultiTaskHandler, then its holder (a
                // MultiActionCallback), then that callback's target (the MovieSearchActivity).
                AppDataUtils.showLongToast(((MovieSearchActivity) ((MultiActionCallback) ((MultiTaskHandler) this.target).holder).target).getApplicationContext(), str);
                return;
            default:
                AppDataUtils.showLongToast(((MovieSearchActivity) this.target).getApplicationContext(), str);
                return;
        }
    }

    @Override
    public final void onText(String text) {
        switch (this.kind) {
            case 21:
                // The label is stored before loadTodos is called, and the same text is then shown
                // on the screen.
                MessageTodoActivity messageTodoActivity = (MessageTodoActivity) this.target;
                messageTodoActivity.label = text;
                messageTodoActivity.loadTodos();
                messageTodoActivity.binding.textView.setText(text);
                return;
            default:
                // The tag is shown with a leading "#", e.g. "work" appears as "#work".
                MoodAddActivity moodAddActivity = (MoodAddActivity) this.target;
                moodAddActivity.tag = text;
                moodAddActivity.tagText.setText("#" + text);
                // A tag that hasMoodTag already reports is neither saved again nor given a
                // duplicate mood_tag row.
                if (kotlin.reflect.w_2.hasMoodTag(moodAddActivity, text)) {
                    return;
                }
                // A helper is opened for this single insert and closed right after it; the
                // insert's result is not checked.
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(moodAddActivity);
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", text);
                writableDatabase.insert("mood_tag", null, contentValues);
                appDatabaseHelper.close();
                return;
        }
    }

    /**
     * Handles a newly created category. Kind 15 makes it the current folder of the markdown test
     * screen; other kinds carry on with a pending note save that was waiting for the category.
     */
    public final void onCategoryCreated(CodeLabel base) {
        switch (this.kind) {
            case 15:
                ActivityHolder activityHolder = (ActivityHolder) this.target;
                // If the activity is finishing or destroyed, nothing is changed and nothing is
                // refreshed.
                if (((MarkdownTestActionHandler) activityHolder.target).activity.isFinishing() || ((MarkdownTestActionHandler) activityHolder.target).activity.isDestroyed()) {
                    return;
                }
                MarkdownTestActivity markdownTestActivity = ((MarkdownTestActionHandler) activityHolder.target).activity;
                // The folder is stored first and its label is shown, then refreshFolder and
                // updateAddButton run against the new value.
                markdownTestActivity.currentFolder = base;
                markdownTestActivity.binding.tvFavorabilityRank.setText(base.label);
                ((MarkdownTestActionHandler) activityHolder.target).activity.refreshFolder();
                ((MarkdownTestActionHandler) activityHolder.target).activity.updateAddButton();
                return;
            default:
                // A null result fails the waiting save through its callback, so the caller learns
                // of the failure rather than receiving nothing.
                if (base == null) {
                    ((MarkdownLoadCallback) this.target).callback.onError3("保存失败：分类创建结果为空");
                    return;
                } else {
                    // MarkdownLoadCallback carries the note state and the callback from the
                    // original save request; performSave receives them together with the new
                    // category's code.
                    MarkdownLoadCallback markdownLoadCallback = (MarkdownLoadCallback) this.target;
                    int defaultValue = MarkdownTestActivity.ZERO;
                    markdownLoadCallback.activity.performSave(markdownLoadCallback.state, base.code, markdownLoadCallback.callback);
                    return;
                }
        }
    }

    @Override
    public final void onClear() {
        // The target is a MultiCallback wrapping GoodsAddActivity; the class-add popup's result
        // goes to a listener built with kind 25.
        GoodsClassAddPop goodsClassAddPop = new GoodsClassAddPop(((GoodsAddActivity) ((MultiCallback) this.target).target).getApplicationContext(), new AdapterClickListener(this, 25));
        goodsClassAddPop.showPopupWindow();
    }

    /**
     * Class and subclass are both assigned before refreshLabels, so the labels never show a new
     * class paired with an old subclass.
     */
    @Override
    public final void onSave(String str, String str2) {
        ((GoodsAddActivity) ((MultiCallback) this.target).target).myClass = str;
        ((GoodsAddActivity) ((MultiCallback) this.target).target).subclass = str2;
        ((GoodsAddActivity) ((MultiCallback) this.target).target).refreshLabels();
    }

    /**
     * Consumes a loaded list according to kind. Kind 7 migrates habits, kind 14 builds markdown
     * search categories, kind 24 opens the movie category filter, kind 25 lays out movie posters,
     * and default fills movie search results.
     */
    public final void handleListData(List list) {
        switch (this.kind) {
            case 7:
                HabitActivity2 habitActivity2 = (HabitActivity2) this.target;
                int defaultMode = HabitActivity2.DEFAULT_MODE;
                Context context = habitActivity2.getApplicationContext();
                int[] constants = AppPreferences.lightTypeColors;
                // One-time migration of the old habit table into habit_v2
                if (!PrefsStore.getInstance(context).prefs.getBoolean("habitDataToV2", false)) {
                    // Collects beans for the copied habits so they can be appended to the list
                    // without querying again.
                    ArrayList arrayList3 = new ArrayList();
                    // Old-format habits are read before the write transaction opens.
                    ArrayList queryHabits = AppDatabaseQueries.queryHabits(habitActivity2.getApplicationContext());
                    // Try-with-resources closes the database and the helper even if the migration
                    // throws; the exception then propagates and the flag stays unset.
                    try (AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(habitActivity2.getApplicationContext());
                         SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase()) {
                        writableDatabase.beginTransaction();
                        try {
                            // Ids already present in habit_v2 are collected so that an old habit
                            // already migrated is skipped rather than inserted twice.
                            HashSet hashSet = new HashSet();
                            Iterator it2 = list.iterator();
                            while (it2.hasNext()) {
                                hashSet.add(((HabitV2Bean) it2.next()).getId());
                            }
                            // Copied habits are placed after the existing ones. With 3 v2 habits
                            // the first copy gets position 4 and the next gets 5.
                            int size = list.size() + 1;
                            Iterator it3 = queryHabits.iterator();
                            while (it3.hasNext()) {
                                HabitBean habitBean = (HabitBean) it3.next();
                                if (!hashSet.contains(habitBean.getId())) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("id", habitBean.getId());
                                    contentValues.put("title", habitBean.getTitle());
                                    contentValues.put("description", habitBean.getDescription());
                                    contentValues.put("color", habitBean.getColor());
                                    // Copied habits get fixed settings: multiple 0, show_type 1,
                                    // temp_type 0 and not archived.
                                    contentValues.put("multiple", (Integer) 0);
                                    contentValues.put("show_type", (Integer) 1);
                                    contentValues.put("temp_type", (Integer) 0);
                                    contentValues.put("is_archive", (Integer) 0);
                                    contentValues.put("position", Integer.valueOf(size));
                                    writableDatabase.insert("habit_v2", null, contentValues);
                                    // The habit's month records are written through the same
                                    // database handle, so they belong to the same transaction as
                                    // the habit row.
                                    HabitActivity2.saveHabitMonths(habitBean.getId(), habitBean.getDate(), writableDatabase);
                                    // The in-memory bean repeats the inserted values and position,
                                    // so the list matches the table without another query.
                                    arrayList3.add(new HabitV2Bean(habitBean.getId(), habitBean.getTitle(), habitBean.getDescription(), 0, 1, 0, "", size, habitBean.getColor(), 0));
                                    size++;
                                }
                            }
                            // The old table is dropped inside the same transaction, so the copy
                            // and the drop either commit together or roll back together.
                            writableDatabase.execSQL("DROP TABLE IF EXISTS habit");
                            writableDatabase.setTransactionSuccessful();
                        } finally {
                            // If anything throws before setTransactionSuccessful, endTransaction
                            // rolls back every insert and the drop.
                            writableDatabase.endTransaction();
                        }
                        // Saved only once the copy and the drop committed: a rolled-back migration runs again.
                        PrefsStore.getInstance(habitActivity2.getApplicationContext()).putBoolean("habitDataToV2", true);
                    }
                    // The copies are appended to the list object that was passed in, and then view
                    // 0 is shown.
                    list.addAll(arrayList3);
                    habitActivity2.switchView(0);
                    return;
                } else {
                    habitActivity2.switchView(0);
                    return;
                }
            case 14:
                MarkdownSearchActivity markdownSearchActivity = (MarkdownSearchActivity) this.target;
                if (markdownSearchActivity.isFinishing() || markdownSearchActivity.isDestroyed()) {
                    return;
                }
                // A null result is treated as an empty list, so the screen still gets the "all"
                // entry.
                if (list == null) {
                    list = new ArrayList();
                }
                // The activity's code-to-label map is rebuilt from scratch; if a code appears
                // twice, the later label wins.
                HashMap map = markdownSearchActivity.map;
                map.clear();
                Iterator it4 = list.iterator();
                while (it4.hasNext()) {
                    CodeLabel codeLabel = (CodeLabel) it4.next();
                    map.put(codeLabel.code, codeLabel.label);
                }
                // The result adapter's map is cleared and refilled from the activity map, so
                // result rows can look up category labels by code.
                HashMap categories = markdownSearchActivity.searchResultAdapter.categories;
                categories.clear();
                if (map != null) {
                    categories.putAll(map);
                }
                ArrayList arrayList4 = new ArrayList();
                // The leading entry uses code -1, and -1 also serves as the "all" selection value.
                arrayList4.add(new CodeLabel(-1, "全部"));
                // At most 10 categories follow the "all" entry. With 15 categories the loop stops
                // once the list holds 11 entries, so the last 5 are not shown.
                for (int i2 = 0; i2 < list.size() && arrayList4.size() < 11; i2++) {
                    arrayList4.add((CodeLabel) list.get(i2));
                }
                markdownSearchActivity.categoryAdapter.setList(arrayList4);
                // The remembered category stays selected only if it is still among the shown ones
                int selected = -1;
                Iterator it5 = arrayList4.iterator();
                while (it5.hasNext()) {
                    // If categoryId is -1, it matches the "all" entry and the selection stays -1.
                    if (((CodeLabel) it5.next()).code == markdownSearchActivity.categoryId) {
                        selected = markdownSearchActivity.categoryId;
                        break;
                    }
                }
                MultiTypeCalendarAdapter categoryAdapter = markdownSearchActivity.categoryAdapter;
                categoryAdapter.selectedValue = selected;
                categoryAdapter.notifyDataSetChanged();
                NoteDetailAdapter searchResultAdapter = markdownSearchActivity.searchResultAdapter;
                // Results show their category only while no single category is selected.
                searchResultAdapter.showCategory = selected == -1;
                searchResultAdapter.notifyDataSetChanged();
                return;
            case 24:
                // Names start with "全部", and duplicates are dropped in first-seen order; a
                // category with that same name is also dropped.
                ArrayList arrayList5 = new ArrayList();
                arrayList5.add("全部");
                Iterator it6 = list.iterator();
                while (it6.hasNext()) {
                    MovieCategoryBean movieCategoryBean = (MovieCategoryBean) it6.next();
                    if (!arrayList5.contains(movieCategoryBean.getName())) {
                        arrayList5.add(movieCategoryBean.getName());
                    }
                }
                MovieActivity movieActivity = (MovieActivity) this.target;
                Context applicationContext = movieActivity.getApplicationContext();
                int i3 = MovieActivity.defaultFlag;
                String category = movieActivity.getCategory();
                // The popup opens with the activity's current category marked. Adding a category
                // is handled by an ActionDispatcher2 of kind 1 and choosing one by a
                // ListenerAdapter of kind 16.
                CategoryFilterPop categoryFilterPop = new CategoryFilterPop(applicationContext, category, arrayList5);
                categoryFilterPop.addListener = new ActionDispatcher2(this, 1);
                categoryFilterPop.selectListener = new ListenerAdapter(this, 16);
                // 80 is the value of Gravity.BOTTOM, so the popup is placed at the bottom.
                categoryFilterPop.setPopupGravity(80);
                categoryFilterPop.showPopupWindow((RecyclerView) movieActivity.binding.f);
                return;
            case 25:
                MovieImageListActivity movieImageListActivity = (MovieImageListActivity) this.target;
                // The list is kept on the activity. Movies with an empty poster path are left out
                // of the images.
                movieImageListActivity.items = list;
                ArrayList<String> arrayList6 = new ArrayList<>();
                Iterator it7 = movieImageListActivity.items.iterator();
                while (it7.hasNext()) {
                    MovieBean movieBean = (MovieBean) it7.next();
                    if (!TextUtils.isEmpty(movieBean.getPosterPath())) {
                        if (movieBean.getPosterPath().startsWith("http")) {
                            if (movieBean.getPosterPath().startsWith("http://")) {
                                arrayList6.add(movieBean.getPosterPath().replace("http://", "https://"));
                            } else {
                                arrayList6.add(movieBean.getPosterPath());
                            }
                        } else {
                            arrayList6.add(movieBean.getPosterPath());
                        }
                    }
                }
                ((DraggableImageCanvas) movieImageListActivity.binding.imageCanvas).setImageHeightPx((AppUtils.getScreenHeight(movieImageListActivity) / 4.0f) - AppUtils.dpToPx(movieImageListActivity.getApplicationContext(), 10.0f));
                ((DraggableImageCanvas) movieImageListActivity.binding.imageCanvas).setImagePaths(arrayList6);
                ((DraggableImageCanvas) movieImageListActivity.binding.imageCanvas).setOnImageClickListener(new ListenerAdapter(this, 17));
                return;
            default:
                MovieSearchActivity movieSearchActivity = (MovieSearchActivity) this.target;
                // New results replace the adapter's list; the footer survives because it is added
                // to the adapter, not to the list.
                movieSearchActivity.adapter.setList(list);
                boolean footerLayout = movieSearchActivity.adapter.hasFooterLayout();
                // The footer is added only once
                if (!footerLayout) {
                    // Inflated with attachToRoot false because the adapter, not the RecyclerView,
                    // adds it as a footer.
                    View inflate = LayoutInflater.from(movieSearchActivity).inflate(R.layout.footer_movie_search, movieSearchActivity.binding.recyclerView, false);
                    TextView textView = (TextView) inflate.findViewById(R.id.tv_footer_tmdb);
                    // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. It is OR-ed into the existing flags, so
                    // the text becomes underlined and keeps its other paint flags.
                    textView.getPaint().setFlags(textView.getPaint().getFlags() | 8);
                    textView.setOnClickListener(new MovieSearchClickListener(movieSearchActivity, 3));
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tv_footer_bangumi);
                    textView2.getPaint().setFlags(textView2.getPaint().getFlags() | 8);
                    textView2.setOnClickListener(new MovieSearchClickListener(movieSearchActivity, 4));
                    movieSearchActivity.adapter.addFooterView(inflate);
                }
                return;
        }
    }

    /**
     * The text is the class the new subclass belongs to. The popup's OK handler gets that class
     * and the popup itself, and dismissal is handled by a DismissAction of kind 7.
     */
    @Override
    public final void onInput(String str) {
        GoodsAddActivity goodsAddActivity = (GoodsAddActivity) ((MultiCallback) this.target).target;
        int i = GoodsAddActivity.DEFAULT_VALUE;
        GetTextPop getTextPop = new GetTextPop(goodsAddActivity.getApplicationContext(), "添加小类：");
        getTextPop.setOkListener(new RecordingController(goodsAddActivity, 7, str, getTextPop));
        DismissAction dismissAction = new DismissAction(goodsAddActivity, 7);
        getTextPop.setOnDismissListener(dismissAction);
        getTextPop.showPopupWindow();
    }

    /**
     * mode stays within 0 to 2. Zoom in raises it by one and rebuilds the adapter, and at 2 the
     * gesture is ignored.
     */
    @Override
    public final void onZoomIn() {
        ImageListCommonActivity imageListCommonActivity = (ImageListCommonActivity) this.target;
        int i = imageListCommonActivity.mode;
        if (i == 2) {
            return;
        }
        imageListCommonActivity.mode = i + 1;
        ImageListCommonActivity.setupAdapter(imageListCommonActivity);
    }

    /**
     * The value is a color int. It paints the preview and is saved on the current mood type.
     */
    @Override
    public final void onPositionSelected(int i) {
        MoodTypeDetailActivity moodTypeDetailActivity = (MoodTypeDetailActivity) this.target;
        ((RoundedCornerFrameLayout) moodTypeDetailActivity.binding.f).setBackgroundColor(i);
        // Masking with 0xFFFFFF drops alpha, so 0xFF336699 is stored as "#336699".
        String format = String.format("#%06X", Integer.valueOf(16777215 & i));
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(moodTypeDetailActivity.getApplicationContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues(); contentValues.put("color", format);
        writableDatabase.update("mood_type", contentValues, "id = ?", new String[]{"" + moodTypeDetailActivity.currentType.getId()});
        appDatabaseHelper.close();
        // A MoodTypeEventBean is posted after the update, so subscribers that reload read the new
        // color.
        EventBus.getDefault().post(new MoodTypeEventBean());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    /**
     * Only the new bean is used; queryGoodsById reloads that item on the GoodsActivity held in the
     * target's d field.
     */
    @Override
    public final void onGoodsChanged(GoodsBean oldBean, GoodsBean newBean) {
        GoodsActivity goodsActivity = (GoodsActivity) ((androidx.media3.exoplayer.b_2) this.target).d;
        int i = GoodsActivity.DEFAULT_TAB;
        goodsActivity.queryGoodsById(newBean, false);
    }

    @Override
    public final void onAddClicked() {
        // Opens the add screen for the goods bean held in the target's c field, passing false as
        // the last argument.
        GoodsAddActivity.start((GoodsActivity) ((androidx.media3.exoplayer.b_2) this.target).d, (GoodsBean) ((androidx.media3.exoplayer.b_2) this.target).c, false);
    }

    /**
     * The keyboard is hidden before the bottom popup opens for the long-pressed link, taken from
     * searchAdapter's data at that position. Returning true marks the long click as handled.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        LinkManageActivity linkManageActivity = (LinkManageActivity) this.target;
        int i2 = LinkManageActivity.DEFAULT_VALUE;
        ((InputMethodManager) linkManageActivity.getApplicationContext().getSystemService("input_method")).hideSoftInputFromWindow(linkManageActivity.binding.etSearch.getWindowToken(), 0);
        LinkManageActivity.showBottomPop(linkManageActivity, (LinkManageBean) linkManageActivity.searchAdapter.getData().get(i));
        return true;
    }

    @Override
    public final void onKeyboardStateChanged(boolean z) {
        // While the keyboard is up the bottom
        // action keeps its space but is hidden; otherwise the keyboard action takes no space.
        if (z) {
            ((TextView) ((MemoAddActivity) this.target).binding.tvKeyboardAction).setVisibility(View.VISIBLE);
            ((TextView) ((MemoAddActivity) this.target).binding.tvBottomAction).setVisibility(View.INVISIBLE);
            return;
        }
        ((TextView) ((MemoAddActivity) this.target).binding.tvKeyboardAction).setVisibility(View.GONE);
        ((TextView) ((MemoAddActivity) this.target).binding.tvBottomAction).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onValueChanged(int i, String str) {
    }

    @Override
    public final void onZoomOut() {
        // The opposite of onZoomIn: mode goes down by one and the adapter is rebuilt, and at 0 the
        // gesture is ignored.
        ImageListCommonActivity imageListCommonActivity = (ImageListCommonActivity) this.target;
        int i = imageListCommonActivity.mode;
        if (i == 0) {
            return;
        }
        imageListCommonActivity.mode = i - 1;
        ImageListCommonActivity.setupAdapter(imageListCommonActivity);
    }

    /** The error of app.cloud2.ResultCallback (kind 17's note search): as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onSuccess(Object obj) {
        // List results go to handleListData (kinds 7, 14, 24, 25 and default), and category
        // results go to onCategoryCreated (kinds 15 and 17).
        switch (this.kind) {
            case 2:
                GoodsBean goodsBean = (GoodsBean) obj;
                // A saved goods item closes the add screen through finishWithEvents; the saved
                // bean itself is not read.
                GoodsAddActivity.finishWithEvents((GoodsAddActivity) this.target);
                return;
            case 5:
                Void result = (Void) obj;
                // Kind 5 has no result value; it only tells goods subscribers that data changed.
                EventBus.getDefault().post(new GoodsChangedEvent());
                UiHelper.postFlagState(EventBus.getDefault());
                return;
            case 6:
                GoodsDisposalRecord goodsDisposalRecord = (GoodsDisposalRecord) obj;
                GoodsStatusEditActivity goodsStatusEditActivity = (GoodsStatusEditActivity) this.target;
                // The returned disposal record replaces the activity's copy before refreshStatus
                // redraws from it.
                goodsStatusEditActivity.disposalRecord = goodsDisposalRecord;
                GoodsStatusEditActivity.refreshStatus(goodsStatusEditActivity);
                return;
            case 7:
                handleListData((List) obj);
                return;
            case 13:
                ImportSuccessMessage importSuccessMessage = (ImportSuccessMessage) obj;
                AppDataUtils.showLongToast(((MainActivity) this.target).getApplicationContext(), importSuccessMessage.importSuccessMessage);
                return;
            case 14:
                handleListData((List) obj);
                return;
            case 15:
                onCategoryCreated((CodeLabel) obj);
                return;
            case 17:
                onCategoryCreated((CodeLabel) obj);
                return;
            case 24:
                handleListData((List) obj);
                return;
            case 25:
                handleListData((List) obj);
                return;
            case 26:
                MovieBean movieBean = (MovieBean) obj;
                // The movie marked as favorite is the handler's payload, not the returned bean.
                // Only the row at the handler's position is redrawn, and then a MovieEventBean is
                // posted.
                MultiTaskHandler multiTaskHandler = (MultiTaskHandler) this.target;
                ((MovieBean) multiTaskHandler.payload).setFavorite(true);
                ((MovieSearchActivity) ((MultiActionCallback) multiTaskHandler.holder).target).adapter.notifyItemChanged(multiTaskHandler.position);
                EventBus.getDefault().post(new MovieEventBean());
                return;
            default:
                handleListData((List) obj);
                return;
        }
    }

    @Override
    public final void onEditClicked() {
        ((GoodsActivity) ((androidx.media3.exoplayer.b_2) this.target).d).onMessageEvent(new GoodsChangedEvent());
    }

    @Override
    public final void onDeleteClicked() {
        // The confirmation names the goods item from c. Confirming is handled by an
        // AdapterClickListener of kind 24, and cancelling does nothing here.
        androidx.media3.exoplayer.b_2 holder = (androidx.media3.exoplayer.b_2) this.target;
        GoodsActivity goodsActivity = (GoodsActivity) holder.d;
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(goodsActivity, "是否删除物品：" + ((GoodsBean) holder.c).getName());
        okOrCancelPop.setOkCallback(new AdapterClickListener(this, 24));
        // The popup background is black at 0x66 alpha, about 40 percent opacity.
        okOrCancelPop.setBackgroundColor(Color.parseColor("#66000000"));
        okOrCancelPop.showPopupWindow();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        switch (this.kind) {
            // Kind 4 accepts taps but does nothing with them.
            case 4:
                return;
            case 8:
                HabitAddActivity habitAddActivity = (HabitAddActivity) this.target;
                ((SelectionState) habitAddActivity.tempAdapter.getData().get(i)).checked = !((SelectionState) habitAddActivity.tempAdapter.getData().get(i)).checked;
                habitAddActivity.tempAdapter.notifyItemChanged(i);
                return;
            case 9:
                // Kind 9 is a single-select: it unchecks every checked row, redrawing only those,
                // and then checks the tapped row. Tapping the row that is already checked leaves
                // it checked.
                for (int row = 0; row < adapter.getItemCount(); row++) {
                    if (((SelectionState) adapter.getData().get(row)).checked) {
                        ((SelectionState) adapter.getData().get(row)).checked = false;
                        adapter.notifyItemChanged(row);
                    }
                }
                ((SelectionState) adapter.getData().get(i)).checked = true;
                adapter.notifyItemChanged(i);
                return;
            case 10:
                ImageBedListActivity imageBedListActivity = (ImageBedListActivity) this.target;
                String image = (String) imageBedListActivity.adapter.getData().get(i);
                // In select mode a tap hands the image's URL back under "image" and closes the
                // screen. Otherwise the viewer opens on a one-image list at index 0.
                if (imageBedListActivity.selectMode) {
                    int i3 = ImageBedListActivity.DEFAULT_MODE;
                    imageBedListActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("image", image));
                    imageBedListActivity.finish();
                    return;
                }
                // The single-item list is copied into an ArrayList before being passed to the
                // viewer.
                List singleList = Collections.singletonList(image);
                ImageListActivity.start(imageBedListActivity, new ArrayList<>(singleList), 0);
                return;
            case 18:
                MarkdownTestActivity markdownTestActivity = (MarkdownTestActivity) this.target;
                MarkdownBean markdownBean = (MarkdownBean) markdownTestActivity.noteAdapter.getData().get(i);
                // Items of type 3 do not open the edit popup.
                if (markdownBean.getItemType() == 3) {
                    return;
                }
                String content = markdownBean.getContent();
                int level = markdownBean.getLevel();
                // The popup shows the item's content and heading level, and its result goes to an
                // ActivityActionCallback of kind 28.
                new MarkdownItemPop(markdownTestActivity, content, level, new ActivityActionCallback(this, 28)).showPopupWindow();
                return;
            case 20:
                MenstrualRecordActivity menstrualRecordActivity = (MenstrualRecordActivity) this.target;
                // Taps are ignored on filler cells (date -1), on cells without a record, and while
                // no cell is selected yet.
                if (((MenstrualMonthBean) menstrualRecordActivity.adapter.getData().get(i)).getDate() == -1 || ((MenstrualMonthBean) menstrualRecordActivity.adapter.getData().get(i)).getBean() == null || menstrualRecordActivity.selectedBean == null) {
                    return;
                }
                menstrualRecordActivity.selectedDay = ((MenstrualMonthBean) menstrualRecordActivity.adapter.getData().get(i)).getDate();
                MenstrualMonthBean menstrualMonthBean = menstrualRecordActivity.selectedBean;
                // The today mark moves from the old cell to the tapped one and both rows are
                // redrawn. Tapping the selected cell again only calls showBean.
                if (menstrualMonthBean != null && menstrualMonthBean != menstrualRecordActivity.adapter.getData().get(i)) {
                    menstrualRecordActivity.selectedBean.setToday(false);
                    MultiItemAdapter multiItemAdapter = menstrualRecordActivity.adapter;
                    multiItemAdapter.notifyItemChanged(multiItemAdapter.getData().indexOf(menstrualRecordActivity.selectedBean));
                    ((MenstrualMonthBean) menstrualRecordActivity.adapter.getData().get(i)).setToday(true);
                    menstrualRecordActivity.adapter.notifyItemChanged(i);
                }
                menstrualRecordActivity.showBean((MenstrualMonthBean) menstrualRecordActivity.adapter.getData().get(i));
                return;
            default:
                NotificationListActivity notificationActivity = (NotificationListActivity) this.target;
                // The popup closes on an outside touch or on Back, and moves up when the keyboard
                // opens.
                XPopup.Builder popupBuilder = new XPopup.Builder();
                Boolean enabled = Boolean.TRUE;
                PopupInfo popupOptions = popupBuilder.popupInfo;
                popupOptions.isDismissOnTouchOutside = enabled;
                popupOptions.isMoveUpToKeyboard = true;
                popupOptions.isDismissOnBackPressed = enabled;
                String itemContent = ((com.quasavik.mylibrary.bean.ScheduledNotificationBean) notificationActivity.adapter.getData().get(i)).getTitle();
                int itemId = ((com.quasavik.mylibrary.bean.ScheduledNotificationBean) notificationActivity.adapter.getData().get(i)).getId();
                BasePopupView notificationBottomPop = new NotificationBottomPop(notificationActivity, itemContent, itemId);
                // The builder's options replace the popup's own popupInfo before show(), so these
                // settings apply to this popup.
                notificationBottomPop.popupInfo = popupOptions;
                notificationBottomPop.show();
                return;
        }
    }
}
